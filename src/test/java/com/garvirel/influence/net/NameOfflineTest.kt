package com.garvirel.influence.net

import com.garvirel.influence.model.Chronicle
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.PlayerStore
import unnamed.StartScreen
import java.nio.file.Files

/**
 * Error path: with the server down a new name stays on this device and the failure to
 * send it is logged. (A class of its own: each class runs in its own process, and the game keeps
 * its preference stores for the whole process.)
 */
class NameOfflineTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()


    @Test
    fun withTheServerDownTheNameStaysHereAndTheFailureIsLogged() {
        val platform = TestPlatform().apply { answers += "Carol" }
        GameRun.run(GameRun.downPort(), prefs, platform) {
            val start = on { StartScreen(game).also { game.screen = it } }
            waitFor("the failure") { errors.any { it.endsWith("Error sending name") } }
            assertEquals("Carol", on { start.labelName.text })
            assertEquals("Carol", on { Chronicle.get().name })
            assertEquals("Carol", on { PlayerStore.currentConfig().userData.name })
        }
    }
}
