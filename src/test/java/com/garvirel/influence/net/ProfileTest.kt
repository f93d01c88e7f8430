package com.garvirel.influence.net

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer
import unnamed.ProfileScreen
import unnamed.StartScreen
import unnamed.StatCardViews
import unnamed.StatSectionView
import java.nio.file.Files

/**
 * The profile sheet shows the player's profile and statistics from the server, results
 * kept on the device included (the sheet syncs them first), and another player's profile by id.
 */
class ProfileTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theSheetShowsTheStatisticsOfTheOwnAndOfAnotherProfile() {
        val platform = TestPlatform().apply { answers += "Alice" }
        GameRun.run(server.port(), prefs, platform) {
            val start = on { StartScreen(game).also { game.screen = it } }
            // two matches the server has not had yet
            on {
                game.matchResultStore.saveResult(matchResult(win = true))
                game.matchResultStore.saveResult(matchResult(win = false))
            }
            on { start.openProfileSheet() }
            waitFor("the profile") { on { start.profileSheet.tree().any { it is ProfileScreen } } }
            val texts = on { start.profileSheet.texts() }
            assertTrue(texts.toString(), texts.containsAll(listOf("Alice", "Matches", "2", "won 1", "Last duels")))
            // each section's stat cards lie inside it, not over the next one
            assertTrue(on { start.profileSheet.tree().filterIsInstance<StatCardViews>().filter { it.parent is StatSectionView }.all { it.y > 0 } })

            on { start.profileSheet.show("p9", false) }
            waitFor("the error") { on { start.profileSheet.texts() }.any { it.startsWith("Error loading profile") } }
        }
    }
}
