/*
 * Supplies error and note texts, choosing them per access from the settings language: Russian gets
 * Russian, and English or null gets English.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object ErrorMessages {
    /**
     * Returns the object itself, so instance, ErrorText and ErrorMessages all reach the same
     * texts.
     */
    val instance get() = this

    fun default() = loadFailedText

    val loadFailedText get() = when (GameHolder.settings().language) {
        LanguageSetting.RUSSIAN -> "Произошла ошибка при загрузке"
        LanguageSetting.ENGLISH, null -> "Failed to load data from server"
    }

    val workshopRatingNote get() = when (GameHolder.settings().language) {
        LanguageSetting.RUSSIAN -> "Карты созданные в Мастерской не влияют на рейтинг."
        LanguageSetting.ENGLISH, null -> "Workshop maps do not count towards Online Rating."
    }
}

typealias ErrorText = ErrorMessages
