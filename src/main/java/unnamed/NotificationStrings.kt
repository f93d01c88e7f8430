/*
 * Supplies the three lines of a prompt asking to enable notifications, in the current game
 * language. The language setting is read on every access, so a change of language applies on the
 * next read.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object NotificationStrings : LabelSource {
    override val label: String
        get() {
            // A null language falls back to English; because the when has no else branch, every
            // LanguageSetting constant must be listed here.
            return when (GameHolder.current().language) {
                null, LanguageSetting.ENGLISH -> "For this to work correctly,"
                LanguageSetting.RUSSIAN -> "Чтобы вы получили наше сообщение,"
            }
        }

    override val subtitle: String
        get() {
            return when (GameHolder.current().language) {
                null, LanguageSetting.ENGLISH -> "the game needs to be able to send notifications."
                LanguageSetting.RUSSIAN -> "игра должна иметь доступ к уведомлениям."
            }
        }

    override val hint: String
        get() {
            return when (GameHolder.current().language) {
                null, LanguageSetting.ENGLISH -> "Enable notifications?"
                LanguageSetting.RUSSIAN -> "Включить уведомления?"
            }
        }
}
