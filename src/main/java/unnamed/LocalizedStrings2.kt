/*
 * Returns short UI phrases in the language from the game settings, which are read again on every
 * call, so a language change applies at once. A null language falls back to English.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object LocalizedStrings2 {

    fun getHelloText(): String {
        val language = GameHolder.settings().language
        return when (language) {
            // A when expression must be exhaustive, so adding a LanguageSetting constant without
            // adding branches here stops compilation.
            null, LanguageSetting.ENGLISH -> "Hello, Gravity."
            LanguageSetting.RUSSIAN -> "Привет, Gravity."
        }
    }

    fun getNoText(): String {
        val language = GameHolder.settings().language
        return when (language) {
            null, LanguageSetting.ENGLISH -> "No."
            LanguageSetting.RUSSIAN -> "Нет."
        }
    }

    fun getShouldEverythingFallText(): String {
        val language = GameHolder.settings().language
        return when (language) {
            null, LanguageSetting.ENGLISH -> "Should everything fall?"
            LanguageSetting.RUSSIAN -> "Пусть всё упадёт?"
        }
    }

    fun getYesText(): String {
        val language = GameHolder.settings().language
        return when (language) {
            null, LanguageSetting.ENGLISH -> "Yes."
            LanguageSetting.RUSSIAN -> "Да."
        }
    }
}
