package com.garvirel.influence.play

import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.PixmapIO
import com.badlogic.gdx.math.Vector2
import com.garvirel.influence.InfluenceGame
import unnamed.BaseScreen
import unnamed.DesktopPlatformServices
import unnamed.PlatformServices
import unnamed.Screens
import unnamed.StartScreen
import com.garvirel.influence.model.Chronicle
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Runs the game in a window (under Xvfb where there is no display), as DesktopLauncher does, with
 * its preferences (settings, saves) in [prefsDir] and the device's services of [platform]; a second
 * run on the same directory is a restart.
 * The script runs off the rendering thread; [onGame] runs a block on it and waits for it.
 */
class GameRun(private val prefsDir: String, private val platform: PlatformServices = DesktopPlatformServices()) {
    lateinit var game: InfluenceGame
    private var failure: Throwable? = null

    fun run(script: GameRun.() -> Unit) {
        game = InfluenceGame(platform)
        Thread {
            try {
                while (Gdx.app == null) Thread.sleep(20)
                Thread.sleep(1500)
                script()
            } catch (t: Throwable) {
                failure = t
            } finally {
                Gdx.app.postRunnable { game.exit() }
            }
        }.start()
        Lwjgl3Application(game, Lwjgl3ApplicationConfiguration().apply {
            setWindowedMode(360, 640)
            disableAudio(true)
            setPreferencesConfig(prefsDir, Files.FileType.Local)
        })
        failure?.let { throw it }
    }

    fun <T> onGame(block: (InfluenceGame) -> T): T {
        val done = CountDownLatch(1)
        var result: Result<T>? = null
        Gdx.app.postRunnable {
            result = runCatching { block(game) }
            done.countDown()
        }
        check(done.await(30, TimeUnit.SECONDS)) { "the game did not answer" }
        return result!!.getOrThrow()
    }

    /**
     * Waits on this thread while the game renders, until [condition] holds on the game's thread.
     */
    fun waitFor(seconds: Int = 20, condition: (InfluenceGame) -> Boolean) {
        val until = System.currentTimeMillis() + seconds * 1000
        while (!onGame(condition)) {
            check(System.currentTimeMillis() < until) { "gave up waiting" }
            Thread.sleep(50)
        }
    }

    /**
     * Opens a route of Screens' table as the game does.
     */
    fun open(route: String, data: Any? = null) = onGame { game ->
        game.screen = routeNamed(route).createScreen(data)
    }

    private fun routeNamed(name: String) = Class.forName("unnamed.Screens\$$name").getField("INSTANCE").get(null) as Screens

    /**
     * Shows the start screen (the RulesScreen route), as the game does once it has loaded, with a
     * named player so that it asks for no name.
     */
    fun startScreen(): StartScreen {
        onGame {
            Chronicle.get().setName("Tester")
            Chronicle.save()
            if (it.screen !is StartScreen) it.screen = Screens.RulesScreen.createScreen(null)
        }
        Thread.sleep(500)
        return onGame { it.screen as StartScreen }
    }

    /**
     * Does what a place of the start screen does, which opens a screen through its route.
     */
    fun fromStart(action: (StartScreen) -> Unit) {
        val start = startScreen()
        onGame { game ->
            action(start)
            check(game.screen !== start) { "the start screen opened nothing" }
        }
    }

    /**
     * Does what leads to [route] on the shown screen.
     */
    fun leadsTo(route: String, action: () -> Unit) {
        val before = onGame { it.screen }
        action()
        Thread.sleep(300)
        check(onGame { it.screen } !== before) { "nothing led to $route" }
        Thread.sleep(500)
    }

    /**
     * Taps the shown screen's stage at [x], [y] of its world.
     */
    fun tapStage(x: Float, y: Float) {
        onGame {
            val point = (it.screen as BaseScreen<*>).stage.stageToScreenCoordinates(Vector2(x, y))
            Gdx.input.inputProcessor.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
            Gdx.input.inputProcessor.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
        }
        Thread.sleep(150)
    }

    /**
     * Renders a frame and keeps it as target/[name].png.
     */
    fun screenshot(name: String) = onGame {
        it.render()
        val shot = Pixmap.createFromFrameBuffer(0, 0, Gdx.graphics.backBufferWidth, Gdx.graphics.backBufferHeight)
        PixmapIO.writePNG(Gdx.files.absolute(File("target/$name.png").absolutePath), shot, -1, true)
        shot.dispose()
    }

    companion object {
        /**
         * A fresh preferences directory under target/ for one test.
         */
        fun freshPrefs(name: String): String {
            val dir = File("target/prefs/$name")
            dir.deleteRecursively()
            dir.mkdirs()
            return "target/prefs/$name/"
        }
    }
}
