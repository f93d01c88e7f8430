package com.garvirel.influence

import android.content.Intent
import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import org.lwjgl.glfw.GLFW
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowLooper
import java.nio.file.Files as JavaFiles
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The launcher's game, with the Android platform services MainActivity gives it, drawn in a window
 * of libGDX's desktop backend (under Xvfb where there is no display): the Android GL view does not
 * run under Robolectric. The activity starts with [intent] (none: the launcher's). [script] drives
 * the game from another thread; the game ends after it.
 */
class AndroidGameRun private constructor(val activity: MainActivity) {
    val game get() = activity.game

    /** Runs [block] on the rendering thread and returns what it gives. */
    fun <T> on(block: () -> T): T {
        val result = CompletableFuture<T>()
        Gdx.app.postRunnable {
            try {
                result.complete(block())
            } catch (t: Throwable) {
                result.completeExceptionally(t)
            }
        }
        return result.get(20, TimeUnit.SECONDS)
    }

    /** Waits until [condition], which runs on the rendering thread, holds. */
    fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!on(condition)) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    /** Lets the game run some frames. */
    fun frames(count: Int = 10) = repeat(count) { on {} }

    companion object {
        fun run(intent: Intent? = null, script: AndroidGameRun.() -> Unit) {
            val activity = Robolectric.buildActivity(MainActivity::class.java, intent).create().get()
            ShadowLooper.idleMainLooper()
            val run = AndroidGameRun(activity)
            var failure: Throwable? = null
            Thread {
                while (runCatching { Gdx.app?.applicationListener !== activity.game }.getOrDefault(true)) Thread.sleep(20)
                try {
                    run.frames(3)
                    run.script()
                } catch (t: Throwable) {
                    failure = t
                } finally {
                    Gdx.app.postRunnable { activity.game.exit() }
                }
            }.start()
            // A second start in the same process finds X11 only when GLFW is told to use it.
            GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11)
            Lwjgl3Application(activity.game, Lwjgl3ApplicationConfiguration().apply {
                setWindowedMode(360, 640)
                disableAudio(true)
                setPreferencesConfig(JavaFiles.createTempDirectory("prefs").toString(), Files.FileType.Absolute)
            })
            failure?.let { throw it }
        }
    }
}

