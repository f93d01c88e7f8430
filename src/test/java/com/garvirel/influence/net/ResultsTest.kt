package com.garvirel.influence.net

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.server.StandInServer
import unnamed.ApiServices
import java.nio.file.Files
import kotlinx.coroutines.runBlocking

/**
 * Job 3: a finished match's result goes to the server; with the server down it is kept and goes on
 * the next start.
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

    @Test
    fun aResultKeptWhileTheServerIsDownGoesOnTheNextStart() {
        GameRun.run(GameRun.downPort(), prefs) {
            on { game.matchResultStore.submit(matchResult(win = true)) }
            waitFor("the result kept") { on { game.matchResultStore.pendingCount() } == 1 }
        }
        GameRun.restartChronicle()
        GameRun.run(server.port(), prefs) {
            waitFor("the kept result sent") { on { game.matchResultStore.pendingCount() } == 0 }
            assertEquals("1", played())
            // with the server there, a result goes at once
            on { game.matchResultStore.submit(matchResult(win = false)) }
            waitFor("the result sent") { played() == "2" }
            assertEquals(0, on { game.matchResultStore.pendingCount() })
        }
    }
}
