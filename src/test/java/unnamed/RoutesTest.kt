package unnamed

import com.garvirel.influence.play.GameRun
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * Each place the start screen opens goes through the router to its route's screen. (A match's
 * start and resume, ExitTarget.Loading and Match, are ResumeTest's.)
 */
class RoutesTest {
    @Test
    fun eachPlaceOfTheStartScreenOpensItsScreen() {
        val places = mapOf(
            ExitTarget.Settings to GeneralSettingsScreen::class.java,
            ExitTarget.Quests to QuestsScreen::class.java,
            ExitTarget.Leaderboard to RatingScreen::class.java,
            ExitTarget.Premium to PremiumLandingScreen::class.java,
            ExitTarget.Duels to DuelsLobbyScreen::class.java,
            ExitTarget.DuelsLobby to DuelsLobbyScreen::class.java,
            ExitTarget.Workshop to WorkshopScreen::class.java,
            ExitTarget.Tournaments to TournamentLobbyScreen::class.java,
            ExitTarget.NewGame to MapSizeScreen::class.java,
            ExitTarget.Mystic to ProfileNameView::class.java,
            ExitTarget.HiddenMenu to ShopView::class.java,
            ExitTarget.DuelsDebug to DynamicContentPreviewScreen::class.java,
        )
        assertEquals(ExitTarget.values().toSet() - ExitTarget.Loading - ExitTarget.Match, places.keys)
        GameRun(GameRun.freshPrefs("routes")).run {
            for ((target, screen) in places) {
                // the mystic message hands on the letters that fell
                fromStart { it.game.router.navigate(target, "letters".takeIf { target == ExitTarget.Mystic }) }
                waitFor { screen.isInstance(it.screen) }
            }
        }
    }
}
