package com.garvirel.influence.net

import com.badlogic.gdx.ApplicationLogger
import com.badlogic.gdx.Files
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import com.badlogic.gdx.utils.GdxRuntimeException
import com.garvirel.framework.tween.ActorTweenAccessor
import com.garvirel.influence.InfluenceGame
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.model.Collectibles
import com.garvirel.influence.model.MatchChronicle
import com.garvirel.influence.model.MatchResult
import com.garvirel.influence.model.MatchSettings
import org.lwjgl.glfw.GLFW
import standin.server.StandInServer
import unnamed.DesktopPlatformServices
import unnamed.InputDialogInfo
import unnamed.PlatformServices
import unnamed.TextElement
import java.io.File
import java.util.concurrent.CompletableFuture
import java.util.concurrent.TimeUnit

/**
 * The platform of a desktop run whose text dialogs a test answers: each dialog takes the next
 * answer (none left: the dialog is cancelled).
 */
class TestPlatform(private val desktop: DesktopPlatformServices = DesktopPlatformServices()) : PlatformServices by desktop {
    val answers = ArrayDeque<String>()
    val dialogs = mutableListOf<String>()
    val toasts = mutableListOf<String>()
    val rewardedVideos = mutableListOf<String>()
    var webViewsOpened = 0

    override fun showInputDialog(inputDialogInfo: InputDialogInfo, function1: (String) -> Unit) {
        dialogs += inputDialogInfo.title
        answers.removeFirstOrNull()?.let { answer -> Gdx.app.postRunnable { function1(answer) } }
    }

    override fun showToastMessage(text: String, toastLength: PlatformServices.ToastLength) {
        toasts += text
    }

    override fun showError(text: String) {
        toasts += text
    }

    override fun showRewardedVideo(placement: String) {
        rewardedVideos += placement
    }

    override fun openWebViewScreen() {
        webViewsOpened++
    }
}

/**
 * Runs the game in a window (under Xvfb where there is no display) as DesktopLauncher does, its
 * server addresses on this machine's [port] and its preferences in [prefs]; [script] drives it
 * from another thread and the game ends after it.
 */
class GameRun private constructor(val game: InfluenceGame, val platform: TestPlatform) {
    /** The error lines the game logged (tag: message) since the script began. */
    val errors = mutableListOf<String>()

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

    /** Waits until [condition] holds; it runs on the test's thread ([on] reaches the game). */
    fun waitFor(what: String, timeoutMillis: Long = 15_000, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + timeoutMillis
        while (!condition()) {
            if (System.currentTimeMillis() > deadline) throw AssertionError("timed out waiting for $what")
            Thread.sleep(50)
        }
    }

    /** Lets the game run some frames. */
    fun frames(count: Int = 10) = repeat(count) { on {} }

    companion object {
        /** The server's addresses, as the README gives them, on another port. */
        fun apiUrls(port: Int): String {
            val base = "http://127.0.0.1:$port"
            return """{"base":"$base","general":"$base/general/","stats":"$base/statistics/","duels":"$base/duels/",""" +
                """"workshop":"$base/workshop/","tournaments":"$base/tournaments/","discord":"$base/discord/","achievements":"$base/assets/"}"""
        }

        /** A port where nothing listens: the server is down. */
        fun downPort(): Int {
            val server = StandInServer.start(0)
            server.stop()
            return server.port()
        }

        /**
         * The next start reads the player's chronicle from the preferences again, as a new process
         * would. (Each test class runs in a process of its own, with preferences of its own.)
         */
        fun restartChronicle() {
            Chronicle::class.java.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
        }

        fun run(port: Int, prefs: File, platform: TestPlatform = TestPlatform(), script: GameRun.() -> Unit): GameRun {
            // As the game runs outside tests: the actor tweens' check for tween types they don't
            // move (the pauses of type 12) is off.
            ActorTweenAccessor::class.java.classLoader.setClassAssertionStatus(ActorTweenAccessor::class.java.name, false)
            System.setProperty("api_urls", apiUrls(port))
            val game = InfluenceGame(platform)
            val run = GameRun(game, platform)
            var failure: Throwable? = null
            Thread {
                while (runCatching { Gdx.app?.applicationListener !== game }.getOrDefault(true)) Thread.sleep(20)
                try {
                    run.on {
                        val log = Gdx.app.applicationLogger
                        Gdx.app.applicationLogger = object : ApplicationLogger by log {
                            override fun error(tag: String, message: String) {
                                run.errors += "$tag: $message"
                                log.error(tag, message)
                            }

                            override fun error(tag: String, message: String, exception: Throwable) {
                                run.errors += "$tag: $message"
                                log.error(tag, message, exception)
                            }
                        }
                    }
                    run.frames(3)
                    run.script()
                } catch (t: Throwable) {
                    failure = t
                } finally {
                    Gdx.app.postRunnable { game.exit() }
                }
            }.start()
            val config = Lwjgl3ApplicationConfiguration().apply {
                setWindowedMode(360, 640)
                disableAudio(true)
                setPreferencesConfig(prefs.absolutePath, Files.FileType.Absolute)
            }
            // A second start in the same process finds X11 only when GLFW is told to use it; the
            // virtual display may refuse a connection for a moment after the last one closed.
            for (attempt in 1..3) {
                GLFW.glfwInitHint(GLFW.GLFW_PLATFORM, GLFW.GLFW_PLATFORM_X11)
                try {
                    Lwjgl3Application(game, config)
                    break
                } catch (e: GdxRuntimeException) {
                    if (attempt == 3 || e.message != "Unable to initialize GLFW") throw e
                    // the next attempt initializes GLFW again
                    Lwjgl3Application::class.java.getDeclaredField("errorCallback").apply { isAccessible = true }.set(null, null)
                    Thread.sleep(1000)
                }
            }
            failure?.let { throw it }
            return run
        }
    }
}

/** This actor and every actor under it. */
fun Actor.tree(): Sequence<Actor> = sequence {
    yield(this@tree)
    if (this@tree is Group) this@tree.children.toList().forEach { yieldAll(it.tree()) }
}

/** The texts shown under this actor. */
fun Actor.texts(): List<String> = tree().filterIsInstance<TextElement>().map { it.text }.toList()

/** What a tap on this actor does. */
fun Actor.click() = listeners.filterIsInstance<ClickListener>().forEach { it.clicked(InputEvent(), 0f, 0f) }

/** A single match's result, with [stars] yellow stars collected. */
fun matchResult(win: Boolean, stars: Int = 0) = MatchResult(
    MatchChronicle(cellsConquered = 5), MatchSettings(), 10, win, 0L, 10, 10, 40,
    List(stars) { Collectibles.Collectible(0, it, true, Collectibles.YellowStar) })
