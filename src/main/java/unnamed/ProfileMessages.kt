/*
 * Builds profile strings in English or Russian from the game's language setting, treating null as
 * English.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object ProfileMessages {
    fun getProfileLoadError(): String {
        return when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "Error loading profile\nPlease, try again later."
            LanguageSetting.RUSSIAN -> "Ошибка загрузки профиля\nПожалуйста, попробуйте позже."
        }
    }

    /**
     * Only a trailing lowercase s takes a bare apostrophe, so "James" becomes "James'" and "Anna"
     * becomes "Anna's".
     */
    fun String.toPossessive(): String =
        this + if (endsWith("s")) "'" else "'s"

    fun getShareTitle(name: String): String {
        val possessive = name.toPossessive()
        val russianTitle = "Поделиться профилем $name"

        return when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "Share $possessive Influence profile"
            LanguageSetting.RUSSIAN -> russianTitle
        }
    }
}
