/*
 * Supplies user-facing strings for match setup in the current game's language, with English used
 * when no language is set. Each function reads GameHolder.current().language on every call, so its
 * result follows later language changes rather than being fixed once. matchDurationLabel turns a
 * match type into its duration label by calling those same functions.
 */
package unnamed

import com.garvirel.influence.backend.response.MatchType
import com.garvirel.influence.model.LanguageSetting

object MatchStrings {
    /**
     * A null language takes the English branch together with ENGLISH, so an unset language still
     * yields a string instead of failing the when.
     */
    fun creatingMatch(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "Creating a new match..."
        LanguageSetting.RUSSIAN -> "Создание новой игры..."
    }
    fun darknessMode(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "Darkness mode"
        LanguageSetting.RUSSIAN -> "Режим Тьмы"
    }
    fun limitByRating(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "Limit by rating"
        LanguageSetting.RUSSIAN -> "Подбор по рейтингу"
    }
    fun mapSize(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "Map Size"
        LanguageSetting.RUSSIAN -> "Размер Карты"
    }
    fun privateGame(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "Private game"
        LanguageSetting.RUSSIAN -> "Приватная игра"
    }
    fun twelveHours(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "12 hours"
        LanguageSetting.RUSSIAN -> "12 часов"
    }
    fun fifteenMinutes(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "15 minutes"
        LanguageSetting.RUSSIAN -> "15 минут"
    }
    fun oneHour(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "1 hour"
        LanguageSetting.RUSSIAN -> "1 час"
    }
    fun twentyFourHours(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "24 hours"
        LanguageSetting.RUSSIAN -> "24 часа"
    }
    /**
     * Each duration is one whole string because the Russian unit form changes with the number,
     * e.g. 2 минуты but 5 минут, and 24 часа but 12 часов.
     */
    fun twoMinutes(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "2 minutes"
        LanguageSetting.RUSSIAN -> "2 минуты"
    }
    fun fiveMinutes(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "5 minutes"
        LanguageSetting.RUSSIAN -> "5 минут"
    }
    fun turnTime(): String = when (GameHolder.current().language) {
        LanguageSetting.ENGLISH, null -> "Turn time"
        LanguageSetting.RUSSIAN -> "Время хода"
    }

    /**
     * This is an expression when with no else branch, so it must cover every MatchType and any new
     * constant needs a label here; for example, DUELS_15M yields fifteenMinutes(), which is "15
     * minutes" in English.
     */
    fun matchDurationLabel(matchType: MatchType): String = when (matchType) {
        MatchType.DUELS_2M -> twoMinutes()
        MatchType.DUELS_5M -> fiveMinutes()
        MatchType.DUELS_15M -> fifteenMinutes()
        MatchType.DUELS_1H -> oneHour()
        MatchType.DUELS_12H -> twelveHours()
        MatchType.DUELS_24H -> twentyFourHours()
    }
}
