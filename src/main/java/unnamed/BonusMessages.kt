/*
 * Returns the loading and load-error texts for the bonus status, picking English or Russian from
 * the current settings language; a null language falls back to English.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object BonusMessages {

    fun getLoadingMessage(): String {
        // The language is read on every call, so a change of setting shows up on the next call
        // without any cache to clear.
        return when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> {
                "Loading bonuses status..."
            }
            LanguageSetting.RUSSIAN -> "Загрузка данных о бонусах..."
        }
    }

    fun getLoadErrorMessage(): String {
        return when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> {
                "Error loading data, try again later."
            }
            LanguageSetting.RUSSIAN -> {
                "Ошибка загрузки данных о бонусах,\n попробуйте позже."
            }
        }
    }
}
