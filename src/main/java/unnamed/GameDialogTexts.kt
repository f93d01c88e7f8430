/*
 * Supplies the three texts of the warning about an unfinished game. Each getter reads the language
 * setting again on every access, so a language change shows on the next read. A missing language
 * falls back to English.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object GameDialogTexts : LabelSource {
    override val label: String
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "There is an unfinished game."
            LanguageSetting.RUSSIAN -> "Есть незавершенная игра."
        }
    override val subtitle: String
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "You will lose it if you start a new one."
            LanguageSetting.RUSSIAN -> "Вы её проиграете, если начнете новую."
        }
    override val hint: String
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "Start new game anyway?"
            LanguageSetting.RUSSIAN -> "Начать новую игру?"
        }
}
