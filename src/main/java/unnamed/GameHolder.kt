package unnamed

import com.garvirel.influence.model.Settings

object GameHolder {
    /**
     * The game's settings.
     */
    fun current(): Settings = SettingsProvider.settings()
}
