package com.garvirel.influence.tour

import com.garvirel.influence.backend.response.stats.TournamentMatchStatus
import com.garvirel.influence.backend.response.stats.TournamentStatus
import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.model.MatchType
import com.garvirel.influence.play.GameRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.GameScreen
import unnamed.MatchSaverProvider
import unnamed.MatchStartData
import unnamed.MatchStatsLoadingPopup
import unnamed.PlayerView
import unnamed.RegionImage
import unnamed.Router
import unnamed.TextElement
import unnamed.TournamentCard
import unnamed.TournamentLobbyScreen
import unnamed.TournamentMatchPanel
import unnamed.TournamentProgress
import unnamed.TournamentScreen
import unnamed.findRegionCompatible

/**
 * The tournaments from the server's list to a played match: one is joined, its data
 * opened, its next match played as "tour#1" on the match screen, and the result sent and seen
 * in the tournament's data and standings.
 */
class TournamentsTest {
    /**
     * The image of that name on the screen: the last drawn (on top), or the first.
     */
    private fun GameRun.image(name: String, first: Boolean = false): RegionImage = onGame { game ->
        val region = game.resources.findRegionCompatible(name)
        (game.screen as unnamed.BaseScreen<*>).actorsOf<RegionImage>().filter { it.region === region }.let { if (first) it.first() else it.last() }
    }

    @Test
    fun aTournamentIsJoinedAndItsMatchPlayedAndCounted() = withServer {
        GameRun(GameRun.freshPrefs("tournaments")).run {
            // the name the first start asks for, under which results are sent
            onGame { Chronicle.get().name = "Tester" }
            open("BonusScreen")
            waitFor { (it.screen as TournamentLobbyScreen).actorsOf<TournamentCard>().size == 3 }
            assertEquals("Running tournaments: 2", onGame { (it.screen as TournamentLobbyScreen).statusLabel.text })
            screenshot("tournament-lobby")
            tap(onGame { (it.screen as TournamentLobbyScreen).actorsOf<TournamentCard>().first() })

            // the card's route, LevelScreen, builds the tournament's screen
            open("LevelScreen", 1)
            waitFor { (it.screen as TournamentScreen).tournament != null }
            val available = onGame { (it.screen as TournamentScreen).tournament!! }
            assertEquals(TournamentStatus.AVAILABLE, available.getStatus())
            assertEquals(listOf(TournamentMatchStatus.NA, TournamentMatchStatus.NA, TournamentMatchStatus.NA), available.matches!!.map { it.status })

            tap(image("tournamentScreen/join"))
            waitFor { (it.screen as TournamentScreen).tournament?.getStatus() == TournamentStatus.ACTIVE }
            assertEquals(TournamentMatchStatus.NEXT, onGame { (it.screen as TournamentScreen).tournament!!.matches!![0].status })

            // the next match's panel, and its play button
            tap(image("tournamentScreen/gameMark", first = true))
            waitFor { (it.screen as TournamentScreen).popupOf<TournamentMatchPanel>() }
            // its description on one line
            assertTrue(onGame { (it.screen as TournamentScreen).actorsOf<TextElement>().single { l -> l.text == "Warm-up" }.let { l -> l.width > l.height } })
            val before = MatchSaverProvider.instance().getRawSlotContent("initial")
            tap(image("tournamentScreen/play"))
            waitFor { TournamentProgress(it).isPending(1) && MatchSaverProvider.instance().getRawSlotContent("initial") != before }

            // the match route (ChatScreen) builds the match screen with the match the screen made
            val data = onGame { MatchStartData(Router.LevelScreen, MatchSaverProvider.instance().restoreInitial()) }
            assertEquals("tour#1", data.match!!.settings.matchId)
            assertEquals(MatchType.TOURNAMENT, data.match!!.settings.type)
            open("ChatScreen", data)
            waitFor { (it.screen as GameScreen).currentMatch != null }
            onGame { (it.screen as GameScreen).forceFinish(true) }
            waitFor { (it.screen as GameScreen).popupOf<MatchStatsLoadingPopup>() }
            screenshot("tournament-match-end")

            // back at the tournament: the match is won, counted in the standings, and done
            Thread.sleep(1000)
            open("LevelScreen", 1)
            waitFor(30) { (it.screen as TournamentScreen).tournament?.matches?.get(0)?.status == TournamentMatchStatus.WON }
            val played = onGame { (it.screen as TournamentScreen).tournament!! }
            assertEquals(TournamentMatchStatus.NEXT, played.matches!![1].status)
            assertEquals(listOf(3), played.rating!!.single { it.player }.points)
            assertTrue(onGame { !TournamentProgress(it).isPending(1) })
            waitFor { (it.screen as TournamentScreen).actorsOf<PlayerView>().isNotEmpty() }
            assertTrue(onGame { (it.screen as TournamentScreen).actorsOf<TextElement>().any { label -> label.text == "3 IP" } })
            screenshot("tournament-played")
        }
    }
}
