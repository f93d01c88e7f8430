/*
 * Pairs each of six deep-link entry points of InfluenceGame with the screen class it should reach,
 * and shows the start screen once. It then calls each entry on the rendering thread and waits for
 * the shown screen to be an instance of that class.
 */
package com.garvirel.influence.play

import com.garvirel.influence.InfluenceGame
import org.junit.Test
import unnamed.DuelsLobbyScreen
import unnamed.GeneralSettingsScreen
import unnamed.GlobalMapStatusView
import unnamed.RatingScreen
import unnamed.TournamentScreen
import unnamed.WorkshopScreen

/**
 * Each target that the launcher's deep links hand to the game opens its screen through the routes.
 */
class DeepLinksTest {
    @Test
    fun eachDeepLinkTargetOpensItsScreen() {
        val links: List<Pair<(InfluenceGame) -> Unit, Class<*>>> = listOf(
            { game: InfluenceGame -> game.openTournament("17") } to TournamentScreen::class.java,
            { game: InfluenceGame -> game.openWorkshopMap("AB12") } to WorkshopScreen::class.java,
            { game: InfluenceGame -> game.openVerification("v-9") } to GeneralSettingsScreen::class.java,
            { game: InfluenceGame -> game.openGlobalMap("map-3") } to GlobalMapStatusView::class.java,
            { game: InfluenceGame -> game.joinDuels("4821") } to DuelsLobbyScreen::class.java,
            { game: InfluenceGame -> game.openProfile("p-5") } to RatingScreen::class.java,
        )
        GameRun(GameRun.freshPrefs("links")).run {
            startScreen()
            // The links run in list order, each from whatever screen the one before it left shown,
            // not from the start screen again.
            for ((open, screen) in links) {
                onGame(open)
                // isInstance also accepts subclasses of the expected screen class, and each entry
                // has the default 20 seconds to arrive.
                waitFor { screen.isInstance(it.screen) }
            }
        }
    }
}
