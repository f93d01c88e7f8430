package unnamed

import com.badlogic.gdx.Gdx
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.Settings
import com.garvirel.influence.services.config.Prefs

/**
 * The running game and what hangs on it, for code that has no screen at hand.
 */
object GameHolder {
    val game: InfluenceGame
        get() = Gdx.app.applicationListener as InfluenceGame

    /**
     * The game's settings.
     */
    fun current(): Settings = SettingsProvider.settings()

    fun settings(): Settings = current()

    fun prefs(name: String): Prefs = game.platform.getPrefs(name)
}
