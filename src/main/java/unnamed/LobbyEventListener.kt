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
 * A screen that reacts to the actions of the server's popups under the name StartScreen gives it.
 */
interface LobbyEventListener : ActionHandler {
    fun onAction(action: ActionModel): Boolean

    override fun handleAction(action: ActionModel): Boolean = onAction(action)
}
