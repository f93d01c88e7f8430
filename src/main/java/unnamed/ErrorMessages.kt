package unnamed

import com.garvirel.influence.model.LanguageSetting

object ErrorMessages {

    /**
     * The text follows the current language on each call; a null language gives English.
     */
    fun getLoadFailedText() = when (GameHolder.settings().language) {
        LanguageSetting.RUSSIAN -> "Произошла ошибка при загрузке"
        LanguageSetting.ENGLISH, null -> "Failed to load data from server"
    }

    fun getWorkshopRatingNote() = when (GameHolder.settings().language) {
        LanguageSetting.RUSSIAN -> "Карты созданные в Мастерской не влияют на рейтинг."
        LanguageSetting.ENGLISH, null -> "Workshop maps do not count towards Online Rating."
    }
}
