/*
 * Plays a small two-player quick match for two rounds in one GameRun and records each cell's owner
 * number and power. It then backs out to the menu and starts a second GameRun on the same
 * preferences. The second run must offer resume instead of quick start, restore the same cells and
 * turn, and let play go on. The settings are saved before the first match so the restart reads the
 * same speed, board and players. The shared prefs object is what carries the saved match across
 * the two runs.
 */
package com.garvirel.influence.play

import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.GameSpeedSetting
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.PlayerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.GameScreen

/**
 * A match left after some turns is offered on the start screen after a restart, and resumes
 * where it was saved.
 */
class ResumeTest {
    @Test
    fun leftMatchResumesAfterARestart() {
        // Both runs get this same prefs object, which is how the match left in the first run
        // reaches the second.
        val prefs = GameRun.freshPrefs("resume")
        // Filled inside the first run and compared inside the second, so it has to live outside
        // both run blocks.
        var saved: List<Pair<Int?, Int>> = emptyList()
        GameRun(prefs).run {
            onGame {
                Settings.get().gameSpeed = GameSpeedSetting.IMMEDIATE
                Settings.get().confirmEndTurn = false
                Settings.get().matchSettings.apply {
                    fieldSize = FieldSize.SMALL
                    players = mutableMapOf(0 to PlayerType.Human, 1 to PlayerType.Freak)
                    numberOfPlayers = 2
                    online = false
                }
                // Saved so the second run starts with the same speed, board size and players.
                Settings.save()
            }
            // the start screen has no match to resume: the quick start
            assertFalse(startScreen().resume.isVisible)
            fromStart { it.startQuickGame() }
            waitFor { (it.screen as GameScreen).currentMatch != null }
            val field = Field(this)
            // Each pass ends the attack phase, waits for the power phase and ends that too. Two
            // passes bring the turn counter to at least 2, which the wait below checks.
            repeat(2) {
                waitFor(60) { field.match.canHumanAct() }
                field.tapEndOfPhase()
                waitFor { field.match.isInPowerPhase }
                field.tapEndOfPhase()
            }
            waitFor(60) { field.match.turn >= 2 && field.match.canHumanAct() }
            // Owner number, null for an unowned cell, paired with power in cell order. The
            // comparison after the restart therefore checks both who holds each cell and its
            // value.
            saved = onGame { field.match.fieldController.model.cells.map { it.owner?.number to it.power } }
            // back twice: the match is left for the menu
            onGame { field.screen.onBackPressed(); field.screen.onBackPressed() }
        }
        GameRun(prefs).run {
            val start = startScreen()
            // Both checks run in one onGame call, so they read the same frame.
            assertTrue(onGame { start.resume.isVisible && !start.quick.isVisible })
            val match = onGame { start.currentMatch }
            assertNotNull(match)
            fromStart { it.resumeMatch() }
            waitFor { (it.screen as GameScreen).currentMatch != null }
            // Fixed pause so the resumed field has been drawn before the screenshot.
            Thread.sleep(1000)
            screenshot("resumed")
            val field = Field(this)
            assertEquals(saved, onGame { field.match.fieldController.model.cells.map { it.owner?.number to it.power } })
            // A turn below 2 would mean the match restarted rather than resumed.
            assertTrue(onGame { field.match.turn >= 2 })
            // play goes on from there
            waitFor(60) { field.match.canHumanAct() }
            field.tapEndOfPhase()
            waitFor { field.match.isInPowerPhase }
        }
    }
}
