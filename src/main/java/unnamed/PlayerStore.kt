/*
 * Keeps the player id and cached app config in the "authorization_prefs" store through typed
 * preference delegates.
 */
package unnamed

import com.garvirel.influence.backend.response.config.AppConfig
import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.services.config.Prefs
import com.garvirel.influence.services.config.TypedPrefsDelegate

object PlayerStore {
    val prefs: Prefs by lazy { GameHolder.prefs("authorization_prefs") }

    var playerId: String? by TypedPrefsDelegate(prefs, "player_id", null, String::class.java)

    var cachedConfig: AppConfig? by TypedPrefsDelegate(prefs, "cached_config", null, AppConfig::class.java)

    // Cached config, or a default one named after the current chronicle
    fun currentConfig(): AppConfig {
        // The fallback is built on each call and is not stored here.
        return cachedConfig ?: AppConfig.createDefault(Chronicle.get().name ?: "Unnamed")
    }

    fun updateConfig(block: (AppConfig) -> AppConfig) {
        // Applies the block to the cached or default config and stores the result, so the first
        // update persists the default.
        cachedConfig = block(currentConfig())
    }
}
