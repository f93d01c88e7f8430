/*
 * Supplies the confirmation texts a match shows before it ends the attack, ends the turn or is
 * conceded, and a tournament note, in the player's language. Each getter reads
 * GameHolder.settings().language again on every access, so a change of language shows on the next
 * read without rebuilding these objects. The three LabelSource objects give a label and a subtitle
 * but no hint.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

/*
 * The questions a match asks before it ends a phase early or is conceded. A null language falls
 * back to English.
 */

object AttacksLeftLabel : LabelSource {
    /**
     * The when has no else branch, so a new LanguageSetting value needs a case in every when here,
     * or this file stops compiling.
     */
    override val label
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "End the attack?"
            LanguageSetting.RUSSIAN -> "Завершить атаку?"
        }
    override val subtitle
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "Some of your cells can still attack."
            LanguageSetting.RUSSIAN -> "Ваши клетки ещё могут атаковать."
        }
    /**
     * The hint is fixed at null, unlike the label and subtitle, which follow the language.
     */
    override val hint: String? = null
}

object PowerLeftLabel : LabelSource {
    override val label
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "End the turn?"
            LanguageSetting.RUSSIAN -> "Завершить ход?"
        }
    override val subtitle
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "You still have power to place."
            LanguageSetting.RUSSIAN -> "У вас осталась сила для клеток."
        }
    override val hint: String? = null
}

object ConcedeStrings : LabelSource {
    /**
     * Returns the object itself, so ConcedeStrings.instance and ConcedeStrings are the same
     * object.
     */
    val instance get() = this

    override val label
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "Concede?"
            LanguageSetting.RUSSIAN -> "Сдаться?"
        }
    override val subtitle
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "The match will count as lost."
            LanguageSetting.RUSSIAN -> "Матч будет засчитан как поражение."
        }
    override val hint: String? = null
}

/**
 * ConsentMessages is another name for the same object, not a copy.
 */
typealias ConsentMessages = ConcedeStrings

object TournamentStrings {
    val instance get() = this

    fun tournamentResultNote() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "The result counts in the tournament once it is sent."
        LanguageSetting.RUSSIAN -> "Результат войдёт в турнир, когда будет отправлен."
    }
}
