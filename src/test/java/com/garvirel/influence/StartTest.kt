package com.garvirel.influence

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.PixmapIO
import kotlinx.coroutines.isActive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.DesktopPlatformServices
import java.io.File

/**
 * Runs the game in a window (under Xvfb where there is no display), as DesktopLauncher does.
 */
class StartTest {

    /**
     * Starts the game, lets [check] look at it on the rendering thread after a few frames, then
     * ends it with game.exit(); returns once the application has stopped.
     */
    private fun runGame(check: (InfluenceGame) -> Unit): InfluenceGame {
        val game = InfluenceGame(DesktopPlatformServices())
        Thread {
            while (Gdx.app == null) Thread.sleep(20)
            Thread.sleep(1500)
            Gdx.app.postRunnable {
                try {
                    check(game)
                } finally {
                    game.exit()
                }
            }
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
        val game = runGame { game ->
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
        }
        val preloaded = listOf("aboutScreen", "general", "gameScreen", "popups", "startScreen", "settingsScreen", "statScreen").map { "atlas/$it.pack" } +
            listOf("duels_turn", "versus_bang", "single_bang", "hell_note", "whoosh").map { "sound/effects/$it.wav" } +
            listOf("bong_001", "click_003", "rollover5", "impact").map { "sound/$it.wav" } +
            listOf("title_30", "bigLabel_25", "smallLabel_13", "label_20", "hint_16", "mysticVariant1").map { "font/$it.fnt" }
        assertEquals(emptyList<String>(), preloaded - loaded.toSet())
        // game.exit() ended the application loop, which disposed the game
        assertFalse(game.scope.isActive)
    }
}
