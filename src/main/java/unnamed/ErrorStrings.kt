/*
 * Gives the match-creation failure message in the set language, and English when none is set.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object ErrorStrings {
    fun creatingMatchFailed(): String = when (GameHolder.settings().language) {
        LanguageSetting.ENGLISH, null -> "Couldn't create a match"
        LanguageSetting.RUSSIAN -> "Не удалось создать игру"
    }
}
