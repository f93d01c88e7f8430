package com.garvirel.influence

import com.badlogic.gdx.Application
import com.badlogic.gdx.ApplicationListener
import com.badlogic.gdx.Gdx
import java.lang.reflect.Proxy

/**
 * Gdx.app of a game whose GL view does not run (under Robolectric): it hands out [game] as the
 * application listener, keeps what is posted for the render thread until [runPosted] runs it, and
 * keeps the log's messages.
 */
class RenderThread(private val game: ApplicationListener?) {
    private val posted = mutableListOf<Runnable>()
    val log = mutableListOf<String>()

    init {
        Gdx.app = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Application::class.java)) { _, method, args ->
            when (method.name) {
                "getApplicationListener" -> game
                "postRunnable" -> posted.add(args[0] as Runnable)
                "log", "error", "debug" -> log.add(args[1] as String)
                else -> null
            }
        } as Application
    }

    fun runPosted() {
        while (posted.isNotEmpty()) posted.removeAt(0).run()
    }
}
