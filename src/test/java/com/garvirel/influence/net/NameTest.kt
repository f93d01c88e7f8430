package com.garvirel.influence.net

import com.garvirel.influence.model.Chronicle
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import standin.server.StandInServer
import unnamed.ApiServices
import unnamed.FileStorageHelper
import unnamed.PlayerStore
import unnamed.StartScreen
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking

/**
 * The player names themselves at the first start and renames themselves by the name on
 * the start screen; the server keeps the name, which shows after a restart, also when an older
 * chronicle lies in external storage. A name on the profanity list is not kept.
 */
class NameTest {
    init { System.setProperty("user.home", Files.createTempDirectory("home").toString()) }
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    /** The name the server keeps for this player, asked through the game's own client. */
    private fun serverName() = runBlocking { ApiServices.statsApi.getProfile(null).params.header.name }

    @Test
    fun theNameFromThePromptAndThePencilIsKeptByTheServerAndShownAfterARestart() {
        val platform = TestPlatform().apply { answers += "Alice" }
        GameRun.run(server.port(), prefs, platform) {
            val start = on { StartScreen(game).also { game.screen = it } }
            // the first start asks for a name
            waitFor("the name sent") { serverName() == "Alice" }
            on { FileStorageHelper(false, false).writeFile(".influence/chronicle", FileStorageHelper().readFile(".influence/chronicle", true), true) }
            assertEquals("Alice", on { start.labelName.text })
            // the pencil beside the name asks again
            platform.answers += "Bob"
            on { start.promptForName() }
            waitFor("the new name sent") { serverName() == "Bob" }
            // a name on the profanity list is not kept
            platform.answers += File("src/main/resources/profanity.txt").readLines().first()
            on { start.promptForName() }
            Thread.sleep(500)
            assertEquals("Bob", on { Chronicle.get().name })
            assertEquals("Bob", serverName())
        }
        assertEquals(3, platform.dialogs.size)

        GameRun.restartChronicle()
        GameRun.run(server.port(), prefs) {
            val start = on { StartScreen(game).also { game.screen = it } }
            waitFor("the config read") { on { PlayerStore.cachedConfig?.userData?.name } == "Bob" }
            assertEquals("Bob", on { start.labelName.text })
            assertEquals("Bob", on { Chronicle.get().name })
        }
    }
}
