package com.garvirel.influence.net

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.server.StandInServer
import unnamed.ApiServices
import unnamed.GameScreen
import unnamed.MatchStartData
import unnamed.MatchStatsLoadingPopup
import unnamed.ProfileSync
import java.nio.file.Files
import kotlinx.coroutines.runBlocking

/**
 * A finished single match sends its result from its end popup; with the server down the
 * result is kept and goes on the next start.
 */
class ResultsTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    /** The matches the server counts for this player (the profile's first stat). */
    private fun played() = runBlocking { ApiServices.statsApi.getProfile(null).params.sections[0].stats!![0].value!!.en }

    /**
     * A single match on the match screen (or a tournament's, by its match id), won at once; its end
     * popup sends the result.
     */
    private fun GameRun.winASingleMatch(matchId: String? = null) {
        val screen = on { GameScreen(game, MatchStartData()).also { game.screen = it } }
        waitFor("the match") { on { screen.currentMatch } != null }
        on { matchId?.let { screen.match.settings.matchId = it }; screen.forceFinish(true) }
        waitFor("the end popup") { on { screen.stage.actors.any { it is MatchStatsLoadingPopup } } }
    }

    @Test
    fun aResultKeptWhileTheServerIsDownGoesOnTheNextStart() {
        GameRun.run(GameRun.downPort(), prefs) {
            winASingleMatch()
            waitFor("the result kept") { on { game.matchResultStore.pendingCount() } == 1 }
            // a tournament's match is kept once too
            winASingleMatch("tour#1")
            Thread.sleep(1000)
            // a sync that fails keeps them too
            runBlocking { runCatching { ProfileSync.sync(ApiServices.statsApi, game) } }
            assertEquals(2, on { game.matchResultStore.pendingCount() })
        }
        GameRun.restartChronicle()
        GameRun.run(server.port(), prefs) {
            waitFor("the kept result sent") { on { game.matchResultStore.pendingCount() } == 0 }
            assertEquals("2", played())
            // with the server there, the next match's result goes at once
            winASingleMatch()
            waitFor("the result sent") { played() == "3" }
            assertEquals(0, on { game.matchResultStore.pendingCount() })
        }
    }
}
