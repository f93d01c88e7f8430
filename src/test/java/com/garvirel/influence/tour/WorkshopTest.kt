package com.garvirel.influence.tour

import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.model.MatchType
import com.garvirel.influence.play.GameRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ColoredActor
import unnamed.DynamicPopup
import unnamed.ErrorMessages
import unnamed.GameScreen
import unnamed.MatchSaverProvider
import unnamed.MatchStartData
import unnamed.PlayerStore
import unnamed.RegionImage
import unnamed.Router
import unnamed.TextElement
import unnamed.TournamentMatchPanel
import unnamed.WorkshopScreen
import unnamed.findRegionCompatible
import com.garvirel.influence.net.TestPlatform
import com.garvirel.influence.net.tree

/**
 * The workshop, which the start screen opens once the game has authorized; its maps, by code (a
 * wrong one says so), the last one again, a random one, the latest ones and the
 * tournaments' ones, each shown in its panel; one is played as a field on the match screen.
 */
class WorkshopTest {
    private fun GameRun.image(name: String): RegionImage = onGame { game ->
        val region = game.resources.findRegionCompatible(name)
        (game.screen as unnamed.BaseScreen<*>).actorsOf<RegionImage>().last { it.region === region }
    }

    /**
     * The texts of the map panel the screen shows, once it shows one.
     */
    private fun GameRun.panelTexts(): List<String> {
        waitFor { (it.screen as WorkshopScreen).popupOf<TournamentMatchPanel>() }
        return onGame { (it.screen as WorkshopScreen).actorsOf<TournamentMatchPanel>().last().let { panel -> panel.tree().filterIsInstance<TextElement>().map { t -> t.text }.toList() } }
    }

    private fun GameRun.closePanel() = onGame { (it.screen as WorkshopScreen).hidePopup() }.also { Thread.sleep(500) }

    /**
     * Taps the first row of the server's list popup.
     */
    private fun GameRun.tapFirstRow() {
        waitFor { (it.screen as WorkshopScreen).actorsOf<DynamicPopup>().isNotEmpty() && (it.screen as WorkshopScreen).actorsOf<ColoredActor>().any { a -> a.width == 560f } }
        tap(onGame { (it.screen as WorkshopScreen).actorsOf<ColoredActor>().first { a -> a.width == 560f && a.height == 80f } })
    }

    @Test
    fun workshopMapsAreLoadedEveryWayAndOnePlayedAsAField() = withServer {
        val platform = TestPlatform()
        GameRun(GameRun.freshPrefs("workshop"), platform).run {
            onGame { Chronicle.get().name = "Tester" }
            // the start screen's Workshop, once the game has authorized; a wrong code says so
            waitFor { PlayerStore.cachedConfig != null }
            fromStart { it.openWorkshop() }
            platform.answers += "NOPE42"
            tap(image("workshopScreen/buttonPlay"))
            waitFor { ErrorMessages.loadFailedText in platform.toasts }

            // a map by its code, as a link to the workshop hands it over
            val before = MatchSaverProvider.instance().getRawSlotContent("initial")
            open("ErrorScreen", "ISLES1")
            assertTrue(panelTexts().containsAll(listOf("M", "2 enemies", "Two islands and a bridge")))

            // the panel's map is the one kept; its play button: the map as a field (route
            // ChatScreen), back to the workshop after
            assertTrue(MatchSaverProvider.instance().getRawSlotContent("initial") != before)
            tap(image("tournamentScreen/play"))
            val data = onGame { MatchStartData(Router.ErrorScreen, MatchSaverProvider.instance().restoreInitial()) }
            assertEquals(MatchType.WORKSHOP, data.match!!.settings.type)
            open("ChatScreen", data)
            waitFor { (it.screen as GameScreen).matchController != null }
            assertEquals(3, onGame { (it.screen as GameScreen).match.pm.players.size })
            screenshot("workshop-field")

            // the last map again, and a random one
            open("ErrorScreen")
            Thread.sleep(500)
            screenshot("workshop")
            tap(image("workshopScreen/buttonReplay"))
            assertTrue(panelTexts().contains("Two islands and a bridge"))
            closePanel()
            tap(image("workshopScreen/buttonRandomGame"))
            assertTrue(panelTexts().any { it in listOf("M", "L", "XL") })
            closePanel()

            // the latest maps: a list, whose row loads its map
            tap(image("workshopScreen/buttonLatestGames"))
            tapFirstRow()
            assertTrue(panelTexts().contains("Narrow passages"))
            closePanel()

            // the tournaments' maps: the tournaments, then one's maps, then a map
            tap(image("workshopScreen/buttonTournamentMaps"))
            tapFirstRow()
            Thread.sleep(500)
            tapFirstRow()
            assertTrue(panelTexts().contains("A ring around the lake"))
        }
    }
}
