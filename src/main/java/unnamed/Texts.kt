package unnamed

import com.garvirel.influence.model.LanguageSetting

/**
 * The game's texts; Holder.current is the set in use.
 */
open class Texts {
    open fun tournamentScoreDefault() = "Default"

    open fun tournamentScoreMatchMe() = "Me in the match"

    open fun tournamentScoreDetailed() = "Detailed"

    /**
     * The headings of a tournament match's panel.
     */
    object Tournament {
        fun sizeTitle() = if (isRussian()) "Размер" else "Size"

        fun enemiesTitle() = if (isRussian()) "Противники" else "Enemies"

        fun resultTitle() = if (isRussian()) "Результат:" else "Result:"

        private fun isRussian() = GameHolder.settings().language == LanguageSetting.RUSSIAN
    }

    /**
     * The game's version, as the settings screen shows it.
     */
    open fun versionLabel() = "v" + com.garvirel.influence.InfluenceGame.versionInfo.versionName

    object Holder {
        var current = Texts()
    }
}
