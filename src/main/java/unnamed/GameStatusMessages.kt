package unnamed

import com.garvirel.influence.model.LanguageSetting

/**
 * Only the label is localized here. Subtitle and hint come from GameDialogTexts.
 */
object GameStatusMessages : LabelSource {
    override fun getLabel(): String {
        // A null language falls back to English.
        return when (getSettings().language) {
            null, LanguageSetting.EN -> {
                "The game is not finished yet."
            }
            LanguageSetting.RU -> "Игра еще не завершена."
        }
    }

    override fun getSubtitle(): String = GameDialogTexts.getSubtitle()
    override fun getHint(): String = GameDialogTexts.getHint()
}
