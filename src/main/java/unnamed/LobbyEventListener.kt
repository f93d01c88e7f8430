package unnamed

/**
 * Callbacks an implementer supplies for incoming text and for closure.
 */
open interface webSocket {

    fun onMessage(text: String)

    fun onClose()
}
