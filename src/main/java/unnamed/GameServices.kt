package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.duels.CreateParams
import com.garvirel.influence.services.config.Prefs
import com.google.gson.Gson

/**
 * What the screens ask of the game beside the device itself: the realtime database, the id the
 * server sends push messages to, the duel options last chosen, short messages, links and sharing.
 */
class GameServices(private val game: InfluenceGame) {
    fun createSubscriptions(): RealtimeDatabase = game.backend.database()

    /**
     * The device's id where it has one, else the player's client id.
     */
    fun currentPlayerId(): String = game.platform.getUid() ?: game.session.getClientId()

    fun duelsState() = DuelsState(game.platform.getPrefs(DUELS_PREFS))

    fun preferences(): Prefs = game.platform.getPrefs(DUELS_PREFS)

    fun track(text: String) = Toasts.show(game.platform, text)

    fun show(text: String) = track(text)

    fun openUrl(url: String) = game.platform.openUrl(url)

    fun shareUrl(text: String, url: String, title: String) = game.platform.share(text, url, title)

    /**
     * The options of the last duel created, the next one's defaults.
     */
    class DuelsState(private val prefs: Prefs) {
        fun setParams(params: CreateParams) = prefs.setString(PARAMS_KEY, Gson().toJson(params))

        fun savedParams(): CreateParams? = prefs.getString(PARAMS_KEY, null)?.let { Gson().fromJson(it, CreateParams::class.java) }
    }

    private companion object {
        const val DUELS_PREFS = "duels"
        const val PARAMS_KEY = "create_params"
    }
}

operator fun Prefs.get(key: String): String? = getString(key, null)

fun Prefs.put(key: String, value: String?) = setString(key, value)

object Toasts {
    fun show(platform: PlatformServices, text: String) =
        platform.showToastMessage(text, PlatformServices.ToastLength.SHORT)
}
