package unnamed

import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.model.LanguageSetting

/**
 * Texts of the premium screen. A null language falls back to English.
 */
object PremiumStrings {
    fun offersUnavailable() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "The offers can't be shown now."
        LanguageSetting.RUSSIAN -> "Предложения сейчас недоступны."
    }

    /**
     * Under an offer's price, which is per month.
     */
    fun priceCaption() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "per month"
        LanguageSetting.RUSSIAN -> "в месяц"
    }

    /**
     * What the offer comes to in a year.
     */
    fun periodText(period: String) = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "$period per year"
        LanguageSetting.RUSSIAN -> "$period в год"
    }
}

/**
 * The premium screen's offer cards: dark text on the light card.
 */
object CardColors {
    fun cardTextColor(): Color = Color.BLACK
}
