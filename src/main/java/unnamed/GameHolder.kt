package unnamed

import com.badlogic.gdx.Gdx
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.services.config.Prefs

/**
 * The running game and what hangs on it, for code that has no screen at hand.
 */
object GameHolder {
    val game: InfluenceGame
        get() = Gdx.app.applicationListener as InfluenceGame

    fun prefs(name: String): Prefs = game.platform.getPrefs(name)
}
