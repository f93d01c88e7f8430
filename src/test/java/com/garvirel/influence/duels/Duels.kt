package com.garvirel.influence.duels

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.scenes.scene2d.Actor
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.duels.CreateParams
import com.garvirel.influence.backend.response.MatchType
import com.garvirel.influence.play.GameRun
import kotlinx.coroutines.runBlocking
import standin.server.StandInServer
import com.garvirel.influence.InfluenceGame
import okhttp3.OkHttpClient
import unnamed.ApiServices
import unnamed.DuelsApiClient
import unnamed.MatchApi
import unnamed.Switchable
import unnamed.BaseScreen
import unnamed.DuelsLobbyScreen
import unnamed.OpenMatchesTable
import unnamed.OpenMatchesUiElements
import unnamed.DesktopPlatformServices
import unnamed.InputDialogInfo
import unnamed.PlatformServices
import unnamed.PlayerStore
import java.util.concurrent.CopyOnWriteArrayList
import java.nio.file.Path
import com.garvirel.influence.net.tree

/**
 * The device's services as a desktop has them, except that the game's messages are kept in
 * [toasts], the links it shares in [shares], and its code dialog is answered with [dialogAnswer].
 */
class TestPlatform(private val desktop: DesktopPlatformServices = DesktopPlatformServices()) : PlatformServices by desktop {
    val toasts = CopyOnWriteArrayList<String>()
    val shares = CopyOnWriteArrayList<String>()
    var dialogAnswer = ""

    override fun share(text: String, url: String, title: String) {
        shares += url
    }

    override fun showToastMessage(text: String, toastLength: PlatformServices.ToastLength) {
        toasts += text
    }

    override fun showInputDialog(inputDialogInfo: InputDialogInfo, function1: (String) -> Unit) = function1(dialogAnswer)
}

/**
 * The stand-in server in this process, with the game's addresses pointed at it.
 */
fun startServer(data: Path = Path.of("stubs/server/data.json")): StandInServer = StandInServer.start(0, data).also {
    val base = "http://127.0.0.1:${it.port()}"
    System.setProperty("api_urls", """{"base":"$base","general":"$base/general/","stats":"$base/statistics/","duels":"$base/duels/","workshop":"$base/workshop/","tournaments":"$base/tournaments/","discord":"$base/discord/","achievements":"$base/assets/"}""")
}

/**
 * Another player's device: the game's duels client under that player's id.
 */
fun device(server: StandInServer, id: String) = DuelsApiClient(
    ApiServices.createApi(
        OkHttpClient.Builder().addInterceptor { it.proceed(it.request().newBuilder().header("X-Client-Id", id).build()) }.build(),
        MatchApi::class.java, "http://127.0.0.1:${server.port()}/duels/"
    ),
    object : Switchable {
        override fun toggle() {}
        override fun isOn() = false
    }
)

/**
 * From now on the game is the player with this id, towards the server and in its own records.
 */
fun GameRun.asPlayer(id: String) = onGame {
    PlayerStore.playerId = id
    it.session.refresh()
}

/**
 * A duel that the player the game is now creates through the game's client; its id and pin.
 */
fun GameRun.createDuel(params: CreateParams = CreateParams(FieldSize.NORMAL, MatchType.DUELS_1H, false, false, false)) =
    runBlocking { ApiServices.duelsApi.create("push-${onGame { it.session.getClientId() }}", params) }.params

/**
 * Every actor of the screen's stage of the class, in drawing order (on the game's thread).
 */
inline fun <reified T : Actor> InfluenceGame.actors(): List<T> = (screen as BaseScreen<*>).stage.root.tree().filterIsInstance<T>().toList()


inline fun <reified T : Actor> GameRun.actors(): List<T> = onGame { it.actors<T>() }

inline fun <reified T : Actor> GameRun.actor(): T = actors<T>().single()

/**
 * A player's tap on the middle of the actor, through the window's input.
 */
fun GameRun.tap(actor: Actor) {
    onGame {
        val point = actor.stage.stageToScreenCoordinates(actor.localToStageCoordinates(Vector2(actor.width / 2, actor.height / 2)))
        Gdx.input.inputProcessor.touchDown(point.x.toInt(), point.y.toInt(), 0, 0)
        Gdx.input.inputProcessor.touchUp(point.x.toInt(), point.y.toInt(), 0, 0)
    }
    Thread.sleep(100)
}

/**
 * The duels lobby's parts once it shows.
 */
fun GameRun.lobby(): OpenMatchesUiElements {
    waitFor { it.screen is DuelsLobbyScreen && (it.screen as DuelsLobbyScreen).isScreenLoaded }
    return actor()
}

/**
 * The matches a lobby's table shows, by id (on the game's thread).
 */
val OpenMatchesTable.shown: Set<Long>
    get() = lobbyItems.keys.toSet()
