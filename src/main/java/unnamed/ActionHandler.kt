package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.stats.ActionModel

/**
 * A screen that reacts to the actions of the server's popups (PopupView); true means handled.
 */
interface ActionHandler {
    fun handleAction(action: ActionModel): Boolean

    companion object {
        /**
         * The screen on show gets the action first; what it leaves is done here: a placement
         * shows its rewarded video, a link opens.
         */
        fun handle(game: InfluenceGame, action: ActionModel) {
            if ((game.screen as? ActionHandler)?.handleAction(action) == true) return
            action.placementName?.let { game.platform.showRewardedVideo(it) }
            (action.url ?: action.replayUrl)?.let { game.platform.openUrl(it) }
        }
    }
}
