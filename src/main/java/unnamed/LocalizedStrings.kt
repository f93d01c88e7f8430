/*
 * Picks user-visible text by the language in the game's settings, with a null setting treated as
 * English throughout. Server-sent LocalizedString values choose between their Russian and English
 * fields, and each fixed lobby message carries both translations inline. formatTimeLeft turns a
 * remaining duration into a single short unit in the same language. The top-level extensions and
 * the LocalizedText alias lead to the same localize function.
 */
package unnamed

import com.garvirel.influence.backend.response.general.LocalizedString
import com.garvirel.influence.model.LanguageSetting
import java.util.Locale
import java.util.concurrent.TimeUnit

object LocalizedStrings {

    /**
     * The server's text in the player's language; English where the Russian one is empty.
     */
    @JvmStatic
    fun localize(text: LocalizedString): String = when (GameHolder.settings().language) {
        LanguageSetting.RUSSIAN -> text.ru.ifEmpty { text.en }
        LanguageSetting.ENGLISH, null -> text.en
    }

    /**
     * Returns exactly what localize returns.
     */
    fun get(text: LocalizedString): String = localize(text)

    /**
     * Null where the server sent no text in either language.
     */
    fun resolve(text: LocalizedString): String? = localize(text).ifEmpty { null }
    /**
     * The server's text in the language of [locale] (where the game's settings can't be read, as in
     * a push message): Russian for Russian, English otherwise.
     */
    fun resolve(text: LocalizedString, locale: Locale): String =
        if (locale.language == "ru") text.ru.ifEmpty { text.en } else text.en

    /**
     * Counts go in as given: 2 and 5 give "Active Matches (2/5)".
     */
    fun getActiveMatchesTitle(activeCount: Int, maxLimit: Int): String {
        val engText = "Active Matches ($activeCount/$maxLimit)"
        val ruText = "Активные Игры ($activeCount/$maxLimit)"
        // With no else branch, adding a value to LanguageSetting stops each of these when
        // expressions compiling until the new language is handled.
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH, null -> engText
            LanguageSetting.RUSSIAN -> ruText
        }
    }

    fun getCancellingText(): String {
        val engText = "Cancelling..."
        val ruText = "Удаление..."
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH, null -> engText
            LanguageSetting.RUSSIAN -> ruText
        }
    }

    fun getConnectingText(): String {
        val engText = "Connecting..."
        val ruText = "Присоединение..."
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH, null -> engText
            LanguageSetting.RUSSIAN -> ruText
        }
    }

    fun getLimitReachedText(): String {
        val engText = "Maximum active matches limit is reached"
        val ruText = "Количество активных матчей ограничено"
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH, null -> engText
            LanguageSetting.RUSSIAN -> ruText
        }
    }

    fun getNoActiveMatchesText(): String {
        val engText = "You have no active matches"
        val ruText = "У вас нет активных игр"
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH, null -> engText
            LanguageSetting.RUSSIAN -> ruText
        }
    }

    fun getNoMatchesToJoinText(): String {
        val engText = "There are no matches to join"
        // Unlike the English text, the Russian one breaks onto a second line.
        val ruText = "Нет доступных игр\nдля присоединения"
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH, null -> engText
            LanguageSetting.RUSSIAN -> ruText
        }
    }

    fun getOpenMatchesTitle(): String {
        val engText = "Open Matches"
        val ruText = "Доступные Игры"
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH, null -> engText
            LanguageSetting.RUSSIAN -> ruText
        }
    }

    fun getPrivateCodeHint(): String {
        val engText = "Private game code should contain 4 digits"
        val ruText = "Код приватной игры должен состоять из 4 цифр"
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH, null -> engText
            LanguageSetting.RUSSIAN -> ruText
        }
    }

    fun getPrivateConnectError(): String {
        val engText = "Couldn't connect to a private game"
        val ruText = "Ошибка подключения к приватной игре"
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH, null -> engText
            LanguageSetting.RUSSIAN -> ruText
        }
    }

    fun getShareLinkLabel(): String {
        val engText = "Share join link"
        val ruText = "Поделиться ссылкой"
        return when (GameHolder.settings().language) {
            LanguageSetting.ENGLISH, null -> engText
            LanguageSetting.RUSSIAN -> ruText
        }
    }

    /**
     * Shows only the largest nonzero unit, truncated: 3700000 ms has hours 1, minutes 1 and
     * seconds 40, giving "1h"; any whole day shows as days times 24, so 1 day 1 hour gives "24h".
     * Under one second, zero or negative input all give "---".
     */
    fun formatTimeLeft(millis: Long): String {
        val days = TimeUnit.MILLISECONDS.toDays(millis)
        // Each smaller unit is taken from the remainder after the larger units are subtracted, so
        // hours stay under 24 and minutes and seconds under 60.
        val hours = TimeUnit.MILLISECONDS.toHours(millis - TimeUnit.DAYS.toMillis(days))
        val minutes = TimeUnit.MILLISECONDS.toMinutes(millis - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours))
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis - TimeUnit.DAYS.toMillis(days) - TimeUnit.HOURS.toMillis(hours) - TimeUnit.MINUTES.toMillis(minutes))

        val language = GameHolder.settings().language
        return when {
            days > 0L -> {
                val engTime = "${days * 24}h"
                val ruTime = "${days * 24}ч"
                when (language) {
                    LanguageSetting.ENGLISH, null -> engTime
                    LanguageSetting.RUSSIAN -> ruTime
                }
            }
            hours > 0L -> {
                val engTime = "${hours}h"
                val ruTime = "${hours}ч"
                when (language) {
                    LanguageSetting.ENGLISH, null -> engTime
                    LanguageSetting.RUSSIAN -> ruTime
                }
            }
            minutes > 0L -> {
                val engTime = "${minutes}m"
                val ruTime = "${minutes}м"
                when (language) {
                    LanguageSetting.ENGLISH, null -> engTime
                    LanguageSetting.RUSSIAN -> ruTime
                }
            }
            seconds > 0L -> {
                val engTime = "${seconds}s"
                val ruTime = "${seconds}с"
                when (language) {
                    LanguageSetting.ENGLISH, null -> engTime
                    LanguageSetting.RUSSIAN -> ruTime
                }
            }
            else -> "---"
        }
    }
}

typealias LocalizedText = LocalizedStrings

/**
 * Forwards to LocalizedStrings.localize, the same as the localize extension below.
 */
fun LocalizedString.resolve(): String = LocalizedStrings.localize(this)

/**
 * The server's text in the player's language (LocalizedStrings.localize).
 */
fun LocalizedString.localize(): String = LocalizedStrings.localize(this)
