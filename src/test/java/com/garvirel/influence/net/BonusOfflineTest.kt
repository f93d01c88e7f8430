package com.garvirel.influence.net

import org.junit.Test
import unnamed.BonusMessages
import unnamed.StartScreen
import java.nio.file.Files

/**
 * Error path: with the server down the bonus button says the load failed. (A class of
 * its own: each class runs in its own process, and the game keeps its preference stores for the
 * whole process.)
 */
class BonusOfflineTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()


    @Test
    fun withTheServerDownTheBonusButtonSaysItFailed() {
        val platform = TestPlatform().apply { answers += "Alice" }
        GameRun.run(GameRun.downPort(), prefs, platform) {
            val start = on { StartScreen(game).also { game.screen = it } }
            on { start.openBonusPage() }
            val error = on { BonusMessages.getLoadErrorMessage() }
            waitFor("the error") { platform.toasts.contains(error) }
        }
    }
}
