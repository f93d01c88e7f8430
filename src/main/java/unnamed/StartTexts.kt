/*
 * Each text object picks its string from the language in GameHolder's current settings, read again
 * on every call, so a change of language shows on the next call without anything being rebuilt.
 * Every `when` puts null and ENGLISH on one branch and RUSSIAN on another and has no else, so a
 * further LanguageSetting value must get a branch in each of these before the code compiles. The
 * objects share no state and need no call order.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

/**
 * Texts of the start screen. A null language falls back to English.
 */
object Names {
    fun inputTitle() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Enter your name"
        LanguageSetting.RUSSIAN -> "Введите имя"
    }
}

object DuelsTexts {
    fun disabled() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Duels are not available now."
        LanguageSetting.RUSSIAN -> "Дуэли сейчас недоступны."
    }
}

object MysticTexts {
    fun buttonText() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Enter"
        LanguageSetting.RUSSIAN -> "Войти"
    }
}

object SignInTexts : LabelSource {
    /**
     * The three properties are getters rather than stored values, so each read of label, subtitle
     * or hint follows the language at that moment.
     */
    override val label
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "Online duels"
            LanguageSetting.RUSSIAN -> "Онлайн дуэли"
        }
    override val subtitle
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "Duels need a Google Play Games account."
            LanguageSetting.RUSSIAN -> "Для дуэлей нужен аккаунт Google Play Игр."
        }
    override val hint
        get() = when (GameHolder.settings().language) {
            null, LanguageSetting.ENGLISH -> "Sign in?"
            LanguageSetting.RUSSIAN -> "Войти?"
        }
}

/**
 * The start screen's rare messages; questHint sets the hidden quest's timer, questComplete ends it.
 */
object StartMessages {
    fun first() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Hello."
        LanguageSetting.RUSSIAN -> "Привет."
    }

    fun second() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Are you still here?"
        LanguageSetting.RUSSIAN -> "Ты ещё здесь?"
    }

    fun third() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Everything is under control."
        LanguageSetting.RUSSIAN -> "Всё под контролем."
    }

    /**
     * The minute count is part of the text in both languages, so a change to it must be made in
     * both strings.
     */
    fun questHint() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Come back in 1337 minutes."
        LanguageSetting.RUSSIAN -> "Возвращайся через 1337 минут."
    }

    fun questComplete() = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "You came back."
        LanguageSetting.RUSSIAN -> "Ты вернулся."
    }
}
