package com.garvirel.influence

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration
import unnamed.DesktopPlatformServices
import kotlin.system.exitProcess

/**
 * Runs the game in a desktop window (the host's part of MainActivity on a phone).
 */
object DesktopLauncher {
    @JvmStatic
    fun main(args: Array<String>) {
        val config = Lwjgl3ApplicationConfiguration().apply {
            setTitle("Influence")
            setWindowedMode(450, 800)
        }
        Lwjgl3Application(InfluenceGame(DesktopPlatformServices()), config)
        // The window has closed: the program ends with it, not once the network client's idle
        // threads have timed out.
        exitProcess(0)
    }
}
