/*
 * Each call reads the language from the settings, so a language change shows up at the next call;
 * a null language gets the English text.
 */
package unnamed

import com.garvirel.influence.model.LanguageSetting

/**
 * The quest bonus row's texts in the current language.
 */
object QuestBonusTexts {
    fun offer(): String = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "Watch a video to double the quest's progress"
        LanguageSetting.RUSSIAN -> "Посмотрите видео, чтобы удвоить прогресс задания"
    }

    fun activated(): String = when (GameHolder.settings().language) {
        null, LanguageSetting.ENGLISH -> "The quest's progress counts double"
        LanguageSetting.RUSSIAN -> "Прогресс задания засчитывается вдвойне"
    }
}
