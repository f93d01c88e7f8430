/*
 * Opens the MainMenuScreen route with the game at immediate speed, then reads the shown screen's
 * private resultController by reflection as a SimulationRunner. It polls that runner until one run
 * has completed, takes a screenshot, and requires the first kept result to have a turn above zero.
 */
package com.garvirel.influence.play

import com.garvirel.influence.model.GameSpeedSetting
import com.garvirel.influence.model.Settings
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.AiTestScreen
import unnamed.SimulationRunner

/**
 * The AI test screen plays its first preset's runs, AI against AI on the field, and keeps
 * each run's result.
 */
class AiTestScreenTest {
    @Test
    fun aiTestScreenPlaysRunsAndKeepsTheirResults() {
        GameRun(GameRun.freshPrefs("aitest")).run {
            onGame {
                Settings.get().gameSpeed = GameSpeedSetting.IMMEDIATE
                Settings.save()
            }
            open("MainMenuScreen")
            fun runner(game: com.garvirel.influence.InfluenceGame) =
                AiTestScreen::class.java.getDeclaredField("resultController").apply { isAccessible = true }.get(game.screen) as SimulationRunner
            // Reading the field throws when the shown screen is not an AiTestScreen, and onGame
            // rethrows that here, so the wait fails at once instead of running out its 120
            // seconds.
            waitFor(120) { runner(it).completedRuns >= 1 }
            screenshot("ai-test")
            val result = onGame { runner(it).results.first() }
            assertTrue(result.turn > 0)
        }
    }
}
