package com.garvirel.influence

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.PixmapIO
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import com.garvirel.influence.net.click
import com.garvirel.influence.net.tree
import unnamed.ConsentPopup
import unnamed.DesktopPlatformServices
import unnamed.DuelsLobbyScreen
import unnamed.IconButton
import unnamed.StartScreen
import java.io.File

/**
 * Runs the game in a window (under Xvfb where there is no display), as DesktopLauncher does.
 */
class StartTest {
    private val escapedOn = mutableListOf<String>()
    private var ended = false

    /**
     * Starts the game, lets [check] look at it on the rendering thread after a few frames, then
     * presses Escape on each of [screens] once it shows; returns once the application has stopped.
     * Still running after 20 s, it is ended with game.exit() ([ended]).
     */
    private fun runGame(check: (InfluenceGame) -> Unit, vararg screens: Class<*>): InfluenceGame {
        val game = InfluenceGame(DesktopPlatformServices())
        Thread {
            while (Gdx.app == null) Thread.sleep(20)
            Thread.sleep(1500)
            Gdx.app.postRunnable { check(game) }
            val until = System.currentTimeMillis() + 20_000
            for (screen in screens) {
                while (!screen.isInstance(game.screen) && System.currentTimeMillis() < until) Thread.sleep(50)
                Thread.sleep(500)
                Gdx.app.postRunnable { escapedOn += game.screen.javaClass.simpleName; Gdx.input.inputProcessor.keyDown(Keys.ESCAPE) }
            }
            while (game.scope.isActive && System.currentTimeMillis() < until) Thread.sleep(50)
            Gdx.app.postRunnable { ended = true; game.exit() }
        }.start()
        Lwjgl3Application(game, Lwjgl3ApplicationConfiguration().apply {
            setWindowedMode(360, 640)
            disableAudio(true)
        })
        return game
    }

    @Test
    fun startLoadsTheResourcesAndExitEndsTheProgram() {
        val loaded = mutableListOf<String>()
        val game = runGame({ game ->
            val assets = game.resources.assets
            loaded += assets.assetNames.toList()
            // every region the start screen takes from its atlases is there
            val start = game.resources.findPrimitive("startScreen")!!
            for (region in listOf("title", "newGame", "continue", "quickStart", "tournaments", "workshop",
                    "onlineDuels", "bonusIcon", "settingsIcon", "topIcon", "statsIcon", "nameLine", "pencil", "hint")) {
                assertTrue(region, start.findRegion(region) != null)
            }
            val general = game.resources.findPrimitive("general")!!
            for (region in listOf("background", "bottomHiglight", "line", "backgroundBottom", "redIndicator")) {
                assertTrue(region, general.findRegion(region) != null)
            }
            val shot = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.backBufferWidth, Gdx.graphics.backBufferHeight)
            PixmapIO.writePNG(Gdx.files.absolute(File("target/start.png").absolutePath), shot, -1, true)
            shot.dispose()
            // online duels: the desktop's player signs in, which opens the duels lobby; Escape goes
            // back, and on the start screen it ends the program
            val screen = game.screen as StartScreen
            screen.startOnlineDuels()
            screen.stage.root.tree().filterIsInstance<ConsentPopup>().single().children.filterIsInstance<IconButton>().last().click()
        }, DuelsLobbyScreen::class.java, StartScreen::class.java)
        val preloaded = listOf("aboutScreen", "general", "gameScreen", "popups", "startScreen", "settingsScreen", "statScreen").map { "atlas/$it.pack" } +
            listOf("duels_turn", "versus_bang", "single_bang", "hell_note", "whoosh").map { "sound/effects/$it.wav" } +
            listOf("bong_001", "click_003", "rollover5", "impact").map { "sound/$it.wav" } +
            listOf("title_30", "bigLabel_25", "smallLabel_13", "label_20", "hint_16", "mysticVariant1").map { "font/$it.fnt" }
        assertEquals(emptyList<String>(), preloaded - loaded.toSet())
        assertEquals(listOf("DuelsLobbyScreen", "StartScreen"), escapedOn)
        // the start screen's exit ended the application loop, which disposed the game
        assertFalse(ended)
        assertFalse(game.scope.isActive)
    }
}
