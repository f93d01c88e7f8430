/*
 * Gives the label for an unfinished game, localized on every read with a null language treated as
 * English; subtitle and hint are passed through from GameDialogTexts unchanged.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object GameStatusMessages : LabelSource {
    override val label: String get() {
        return when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> {
                "The game is not finished yet."
            }
            LanguageSetting.RUSSIAN -> "Игра еще не завершена."
        }
    }

    override val subtitle: String get() = GameDialogTexts.subtitle
    override val hint: String get() = GameDialogTexts.hint
}
