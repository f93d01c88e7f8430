/*
 * Supplies menu-exit texts, read anew on each access; the hint follows the current language and
 * falls back to English when none is set.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting
import unnamed.GameDialogTexts as MenuSubtitles

object MenuStrings : LabelSource {
    override val label get() = GameStatusMessages.label
    override val subtitle get() = MenuSubtitles.subtitle
    override val hint
        get() = when (GameHolder.current().language) {
            null, LanguageSetting.ENGLISH -> "Get back to menu?"
            LanguageSetting.RUSSIAN -> "Выйти в меню?"
        }
}
