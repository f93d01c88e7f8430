package com.garvirel.influence.net

import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer
import unnamed.DynamicPopup
import unnamed.GeneralSettingsScreen
import unnamed.LocalizedStrings3
import unnamed.MessagePopup
import unnamed.PlayerStore
import unnamed.RegionImage
import java.nio.file.Files

/**
 * The settings screen links the player's Discord account with the id the player enters
 * (or that a link brings); the server's answer shows, and a refusal shows the failure.
 */
class DiscordTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theEnteredIdLinksTheAccountAndAnIdOfAnotherPlayerIsRefused() {
        val platform = TestPlatform()
        GameRun.run(server.port(), prefs, platform) {
            // (the name the start screen asked for as the game opened went unanswered)
            platform.answers += "discord-1"
            val settings = on { GeneralSettingsScreen(game, null).also { game.screen = it } }
            // the Discord button asks for the id
            on { settings.rootGroup.tree().filterIsInstance<RegionImage>().first { it.listeners.size > 1 }.click() }
            waitFor("the server's answer") {
                on { settings.stage.actors.any { it is DynamicPopup && it.texts().any { text -> text.startsWith("Discord account linked") } } }
            }
        }
        // another player with the same id: a link brings it, and the server refuses it (a new
        // device, whose player the server has not yet authorized)
        GameRun.restartChronicle()
        PlayerStore.playerId = null
        GameRun.run(server.port(), Files.createTempDirectory("prefs").toFile()) {
            val settings = on { GeneralSettingsScreen(game, "discord-1").also { game.screen = it } }
            val failed = on { LocalizedStrings3.DiscordStrings.verifyFailed }
            waitFor("the failure") { on { settings.stage.actors.any { it is MessagePopup && failed in it.texts() } } }
        }
    }
}
