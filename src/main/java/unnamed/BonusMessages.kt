package unnamed

import com.garvirel.influence.model.LanguageSetting

/**
 * Bonus-status texts in the current language.
 */
object BonusMessages {

    fun getLoadingMessage(): String {
        // A null language falls back to English. The when has no else branch, so any new
        // LanguageSetting must be added here.
        return when (getSettings().language) {
            null, LanguageSetting.EN -> {
                "Loading bonuses status..."
            }
            LanguageSetting.RU -> "Загрузка данных о бонусах..."
        }
    }

    fun getLoadErrorMessage(): String {
        return when (getSettings().language) {
            null, LanguageSetting.EN -> {
                "Error loading data, try again later."
            }
            LanguageSetting.RU -> {
                "Ошибка загрузки данных о бонусах,\n попробуйте позже."
            }
        }
    }
}
