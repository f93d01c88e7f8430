package unnamed

import com.garvirel.influence.model.LanguageSetting

/**
 * The hint under a question the settings can turn off. A null language falls back to English.
 */
object SettingsHint {
    fun hintText() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "You can turn this off in the settings."
        LanguageSetting.RUSSIAN -> "Это можно отключить в настройках."
    }
}
