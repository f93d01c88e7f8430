package com.garvirel.influence.net

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer
import unnamed.ApiServices
import unnamed.RatingRow
import unnamed.StartScreen
import java.nio.file.Files
import kotlinx.coroutines.runBlocking

/**
 * Job 4, as far as this build goes (the leaderboard screen waits for Screens.kt): the rating's tabs
 * and pages come from the results the server keeps, and a row shows its record, the player's own
 * under the player's name.
 */
class RatingTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theTabsAndRowsFollowTheKeptResults() {
        val platform = TestPlatform().apply { answers += "Alice" }
        GameRun.run(server.port(), prefs, platform) {
            val start = on { StartScreen(game).also { game.screen = it } }
            runBlocking { ApiServices.statsApi.sendMatchResult(matchResult(win = true)) }
            val info = runBlocking { ApiServices.statsApi.getRatingsInfo("startScreen") }.params
            val week = info.tabs.single { it.default }
            assertEquals(1, week.count)
            assertEquals(0, week.playerPosition)

            val records = runBlocking { ApiServices.statsApi.getRating(20, 0, week.period) }.params.records
            val row = on { RatingRow(start).apply { bindRecord(records.single()) } }
            assertEquals("25", on { row.valueLabel.text })
            assertTrue(on { row.playerLabel.text }.endsWith("1.[] Alice"))
        }
    }
}
