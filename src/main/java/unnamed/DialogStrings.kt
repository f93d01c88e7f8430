/*
 * Gives the join-code dialog's title in the set language, and English when none is set.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object DialogStrings {
    fun getJoinCodeTitle(): String = when (GameHolder.settings().language) {
        LanguageSetting.ENGLISH, null -> "Enter the game code"
        LanguageSetting.RUSSIAN -> "Введите код игры"
    }
}
