/*
 * Supplies duel screen texts, choosing the language from the game settings on every call so a
 * language change applies to the next lookup. Russian gets Russian text, while English and an
 * unset (null) language both get English.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object DuelsMessages {

    fun getUpdateRequiredText() = when (GameHolder.settings().language) {
        // The leading space and the line breaks are part of the displayed text.
        LanguageSetting.RUSSIAN -> " Нужно обновить игру\nдо последней версии\nчтобы вы могли сыграть в Дуэли Beta."
        LanguageSetting.ENGLISH, null -> "You need to update to \nthe latest version \nto access Duels Beta."
    }

    object Labels {

        fun getPlaceLabel() = when (GameHolder.settings().language) {
            LanguageSetting.RUSSIAN -> "Место"
            LanguageSetting.ENGLISH, null -> "Place"
        }

        fun getRatingLabel() = when (GameHolder.settings().language) {
            LanguageSetting.RUSSIAN -> "Рейтинг"
            LanguageSetting.ENGLISH, null -> "Rating"
        }

        fun getRecentGamesLabel() = when (GameHolder.settings().language) {
            LanguageSetting.RUSSIAN -> "Последние игры"
            LanguageSetting.ENGLISH, null -> "Recent games"
        }
    }
}
