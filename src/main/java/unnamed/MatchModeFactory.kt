/*
 * Picks the MatchMode for a game screen from its match type. Several types share
 * WorkshopMatchMode.
 */
package unnamed

import com.garvirel.influence.model.MatchType

object MatchModeFactory {
    fun createMode(gameScreen: GameScreen): MatchMode {
        return when (gameScreen.match.settings.type) {
            MatchType.SINGLE -> SingleMatchMode(gameScreen)
            MatchType.TOURNAMENT -> GameMatchOverlay(gameScreen)
            MatchType.WORKSHOP -> WorkshopMatchMode(gameScreen)
            MatchType.DUELS -> MatchMenu(gameScreen)
            // The when has no else branch, so each new MatchType needs a branch here.
            MatchType.DUELS_TRAINING, MatchType.MYSTIC_DUEL -> WorkshopMatchMode(gameScreen)
        }
    }
}
