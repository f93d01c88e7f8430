/*
 * Shared setup for the engine tests. It provides a headless libGDX application that collects log
 * lines in memory, and a builder for offline settings from a list of player types. It also builds
 * a field from those settings and plays a match frame by frame the way the screens do. Tests call
 * Headless.start only to force the object's initializer, which runs once per JVM.
 */
package com.garvirel.influence.engine

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.ApplicationLogger
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.PlayerType
import kotlinx.coroutines.runBlocking
import unnamed.smoothField
import java.nio.file.Files
import java.util.concurrent.CopyOnWriteArrayList

/** A headless libGDX application for logging and preferences, kept in a scratch home folder. */
object Headless {
    /**
     * Lines are stored as "tag: message"; a copy-on-write list can be read while other threads
     * append to it.
     */
    val logs = CopyOnWriteArrayList<String>()

    init {
        // user.home points to a new temporary folder before the application starts, so preferences
        // written by the tests land there.
        System.setProperty("user.home", Files.createTempDirectory("influence-home").toString())
        // Building the application sets Gdx.app, which the next line then uses.
        HeadlessApplication(object : ApplicationAdapter() {})
        Gdx.app.applicationLogger = object : ApplicationLogger {
            override fun log(tag: String, message: String) { logs += "$tag: $message" }
            // Errors and the exception variants go into the same list without the throwable; debug
            // output is dropped.
            override fun log(tag: String, message: String, exception: Throwable) = log(tag, message)
            override fun error(tag: String, message: String) = log(tag, message)
            override fun error(tag: String, message: String, exception: Throwable) = log(tag, message)
            override fun debug(tag: String, message: String) {}
            override fun debug(tag: String, message: String, exception: Throwable) {}
        }
    }

    /**
     * Does nothing itself; the first reference to Headless makes the JVM run its init block.
     */
    fun start() = Unit
}

/**
 * Slot i gets the i-th type, so settings(Human, Dummy) maps 0 to Human and 1 to Dummy.
 */
fun settings(vararg types: PlayerType, size: FieldSize = FieldSize.SMALL) = MatchSettings(
    players = types.withIndex().associate { it.index to it.value }.toMutableMap(),
    numberOfPlayers = types.size, fieldSize = size, online = false
)

fun field(settings: MatchSettings): FieldModel =
    runBlocking { smoothField(FieldModel().apply { reset(settings) }, settings.symmetry) }

/** Runs frames as the game screens do: act, and pass the turn on once a power phase has ended. */
fun Match.play(frames: Int, frameMillis: Long = 0): Match {
    repeat(frames) {
        if (isEnded) return this
        // The phase is taken before act so a change during this frame can be seen.
        val before = phase
        act(0.05f)
        // A switch into the attack phase means a power phase has just ended, so the turn passes
        // on.
        if (before != phase && isInAttackPhase) pm.nextCurrentPlayer()
        if (frameMillis > 0) Thread.sleep(frameMillis)
    }
    return this
}
