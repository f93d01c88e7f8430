/*
 * Returns short interface words in the language set in the game settings. The setting is read on
 * every call, so a change of language applies at once. English text is returned both for English
 * and when no language is set.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

object LocalizedWords {
    fun placeholderText(): String {
        // The when covers both enum entries and null, so it needs no else branch. Adding a
        // language to the enum stops every function here from compiling until it gets its own
        // case.
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH -> "message?"
            LanguageSetting.RUSSIAN -> "..."
            null -> "message?"
        }
    }

    fun rememberedQuestion(): String {
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH -> "Did you remember the message?"
            LanguageSetting.RUSSIAN -> "Вы запомнили сообщение?"
            null -> "Did you remember the message?"
        }
    }

    fun messageWord(): String {
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH -> "the"
            LanguageSetting.RUSSIAN -> "сообщение"
            null -> "the"
        }
    }

    fun receivedWord(): String {
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH -> "was"
            LanguageSetting.RUSSIAN -> "полученное"
            null -> "was"
        }
    }

    fun whatWord(): String {
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH -> "What"
            LanguageSetting.RUSSIAN -> "Введите"
            null -> "What"
        }
    }
}
