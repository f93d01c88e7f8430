/*
 * Each function reads the language setting when it is called and returns the matching fixed
 * upper-case label, so no text is kept across a language switch; a null language gets English.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

/**
 * Texts of the card browser in the current language.
 */
object Resources {
    fun newCardText(): String = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "NEW CARD"
        LanguageSetting.RUSSIAN -> "НОВАЯ КАРТА"
    }

    fun inProgressText(): String = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "IN PROGRESS"
        LanguageSetting.RUSSIAN -> "СОБИРАЕТСЯ"
    }

    fun confirmText(): String = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "OPEN?"
        LanguageSetting.RUSSIAN -> "ОТКРЫТЬ?"
    }
}
