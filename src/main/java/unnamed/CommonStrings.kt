/*
 * Gives the generic error text in the player's chosen language.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object CommonStrings {
    fun getErrorText(): String = when (GameHolder.settings().language) {
        // When no language is chosen (null), English is used.
        LanguageSetting.ENGLISH, null -> "Something went wrong, try again later"
        LanguageSetting.RUSSIAN -> "Что-то пошло не так, попробуйте позже"
    }
}
