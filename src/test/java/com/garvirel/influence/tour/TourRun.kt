package com.garvirel.influence.tour

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.garvirel.influence.play.GameRun
import okhttp3.MediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import com.garvirel.influence.InfluenceGame
import standin.server.StandInServer
import unnamed.BaseScreen
import com.garvirel.influence.net.tree

/**
 * The stand-in server on a free port of this machine, with the game's addresses pointed at it
 * (the api_urls setting), for the length of [block].
 */
fun <T> withServer(block: (StandInServer) -> T): T {
    val server = StandInServer.start(0)
    val base = "http://127.0.0.1:${server.port()}"
    System.setProperty(
        "api_urls",
        """{"base":"$base","general":"$base/general/","stats":"$base/statistics/","duels":"$base/duels/","workshop":"$base/workshop/","tournaments":"$base/tournaments/","discord":"$base/discord/","achievements":"$base/assets/"}"""
    )
    try {
        return block(server)
    } finally {
        System.clearProperty("api_urls")
        server.stop()
    }
}

/**
 * Another player at the stand-in server: plain HTTP calls under their own client id.
 */
class OtherPlayer(server: StandInServer, private val clientId: String) {
    private val base = "http://127.0.0.1:${server.port()}"
    private val http = OkHttpClient()

    fun postJson(path: String, json: String): String = call(
        Request.Builder().url("$base/$path").post(RequestBody.create(MediaType.parse("application/json"), json))
    )

    fun get(path: String): String = call(Request.Builder().url("$base/$path"))

    private fun call(request: Request.Builder): String =
        http.newCall(request.header("X-Client-Id", clientId).build()).execute().use { it.body()!!.string() }
}

/**
 * The actors of the screen's stage of the given class, in drawing order.
 */
inline fun <reified T : Actor> BaseScreen<*>.actorsOf(): List<T> = stage.root.tree().filterIsInstance<T>().toList()


/**
 * A tap on the middle of the actor, as the window hands it to the screen's input.
 */
fun GameRun.tap(actor: Actor) = tap { actor }

/**
 * A tap on the actor that [find] finds on the screen, found and tapped in one go on the game's
 * thread (the screen may build its views anew between frames); tried until it is there.
 */
fun GameRun.tap(seconds: Int = 20, find: (InfluenceGame) -> Actor?) {
    waitFor(seconds) { game ->
        val actor = find(game)?.takeIf { it.stage != null } ?: return@waitFor false
        val point = actor.stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))
        val input = Gdx.input.inputProcessor
        input.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
        input.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
        true
    }
    Thread.sleep(200)
}

/**
 * Whether the screen shows a popup of the given class.
 */
inline fun <reified T> BaseScreen<*>.popupOf(): Boolean =
    BaseScreen::class.java.getDeclaredField("popup").apply { isAccessible = true }.get(this) is T
