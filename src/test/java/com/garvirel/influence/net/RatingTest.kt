package com.garvirel.influence.net

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer
import unnamed.ApiServices
import unnamed.IconButton
import unnamed.RatingPlaceholderRow
import unnamed.RatingRow
import unnamed.RatingScreen
import unnamed.StartScreen
import unnamed.TabsView
import java.nio.file.Files
import kotlinx.coroutines.runBlocking

/**
 * The start screen's leaderboard place opens the leaderboard; its tabs come from the server,
 * the default one shown, and its rows show the results the server keeps, the player's own under
 * the player's name.
 */
class RatingTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theLeaderboardShowsTheTabsAndTheKeptResults() {
        val platform = TestPlatform().apply { answers += "Alice" }
        GameRun.run(server.port(), prefs, platform) {
            val start = on { StartScreen(game).also { game.screen = it } }
            // Sent before the leaderboard opens, so the single row checked below holds this
            // result.
            runBlocking { ApiServices.statsApi.sendMatchResult(matchResult(win = true)) }

            // the top icon: ExitTarget.Leaderboard
            on { start.root.tree().filterIsInstance<IconButton>().single { it.x == 291f }.click() }
            // The tap replaced the screen; if it did not, this cast fails the test.
            val rating = on { game.screen as RatingScreen }
            waitFor("the rows") { on { rating.root.tree().any { it is RatingRow } } }

            assertEquals(3, on { rating.root.tree().filterIsInstance<TabsView.Tab>().count() })
            assertTrue(on { rating.root.texts() }.contains("Best players this week"))
            val rows = on { rating.root.tree().filterIsInstance<RatingRow>().toList() }
            assertEquals(1, rows.size)
            assertEquals(0, on { rating.root.tree().count { it is RatingPlaceholderRow } })
            assertEquals("25", on { rows[0].valueLabel.text })
            // The label ends with place 1, libGDX's [] colour-reset tag and the name; the next
            // check makes sure the font parses that tag instead of printing it.
            assertTrue(on { rows[0].playerLabel.text }.endsWith("1.[] Alice"))
            assertTrue(on { rows[0].playerLabel.font.data.markupEnabled })
        }
    }
}
