package unnamed

import org.junit.Assert.assertEquals
import org.junit.Test
import java.io.File

/**
 * Each place the start screen opens goes to its Screens route and so to that route's screen.
 */
class RoutesTest {
    private val screens = File("src/main/java/unnamed/Screens.kt").readText()

    /**
     * The class Screens.createScreen builds for [route].
     */
    private fun screenOf(route: String): String? =
        Regex("""is $route -> (\w+)\(""").find(screens)?.groupValues?.get(1)

    @Test
    fun eachExitTargetReachesItsScreen() {
        val expected = mapOf(
            ExitTarget.Settings to "GeneralSettingsScreen",
            ExitTarget.Quests to "QuestsScreen",
            ExitTarget.Leaderboard to "RatingScreen2",
            ExitTarget.Premium to "PremiumLandingScreen",
            ExitTarget.Duels to "DuelsLobbyScreen",
            ExitTarget.DuelsLobby to "DuelsLobbyScreen",
            ExitTarget.Workshop to "WorkshopScreen",
            ExitTarget.Match to "GameScreen",
            ExitTarget.Loading to "GameScreen",
            ExitTarget.Tournaments to "TournamentLobbyScreen",
            ExitTarget.NewGame to "MapSizeScreen",
            ExitTarget.Mystic to "ProfileNameView",
            ExitTarget.HiddenMenu to "ShopView",
            ExitTarget.DuelsDebug to "DynamicContentPreviewScreen",
        )
        assertEquals(ExitTarget.values().toSet(), expected.keys)
        for ((target, screen) in expected) {
            assertEquals(target.name, screen, screenOf(route(target)::class.java.simpleName))
        }
        assertEquals("StartScreen", screenOf("RulesScreen"))
    }
}
