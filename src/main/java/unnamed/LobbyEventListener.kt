package unnamed

import com.garvirel.influence.backend.response.stats.ActionModel

/**
 * Callbacks an implementer supplies for incoming text and for closure.
 */
open interface webSocket {

    fun onMessage(text: String)

    fun onClose()
}

/**
 * A screen that reacts to the actions of the server's popups (PopupView); true means handled.
 */
interface LobbyEventListener {
    fun onAction(action: ActionModel): Boolean
}
