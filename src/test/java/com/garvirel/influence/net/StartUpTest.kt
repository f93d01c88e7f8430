package com.garvirel.influence.net

import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer
import unnamed.MessagePopup
import unnamed.PlayerStore
import unnamed.StartScreen
import java.io.File
import java.nio.file.Files

/**
 * At start the game authorizes with the server and keeps the config it reads (the name
 * the server knows, premium, the duels switch); with the server down it keeps the one it had.
 */
class StartUpTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()

    /** The stand-in's data, with duels switched off for a reason. */
    private val data = File.createTempFile("data", ".json").apply {
        val json = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject
        json.getAsJsonObject("config").addProperty("duelsDisabled", true)
        json.getAsJsonObject("config").getAsJsonObject("duelsReason").addProperty("en", "Duels rest today")
        writeText(json.toString())
    }
    private val server = StandInServer.start(0, data.toPath())

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theConfigReadAtStartIsKeptAndStaysWhenTheServerIsDown() {
        GameRun.run(server.port(), prefs) {
            waitFor("the config read") { on { PlayerStore.cachedConfig } != null }
            val config = on { PlayerStore.currentConfig() }
            assertEquals("Player 1", config.userData.name)
            assertFalse(config.userData.hasPremium)
            assertTrue(config.duels.duelsDisabled)
            // the start screen follows the switch: duels say why they are off
            val start = on { StartScreen(game).also { game.screen = it } }
            on { start.startOnlineDuels() }
            val popup = on { start.stage.actors.last() }
            assertTrue(popup is MessagePopup)
            assertTrue(on { popup.texts() }.contains("Duels rest today"))
        }
        GameRun.restartChronicle()
        GameRun.run(GameRun.downPort(), prefs) {
            frames(30)
            assertEquals("Player 1", on { PlayerStore.currentConfig().userData.name })
            assertTrue(on { PlayerStore.currentConfig().duels.duelsDisabled })
        }
    }
}
