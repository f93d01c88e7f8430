package unnamed

/**
 * The game's texts; Holder.current is the set in use.
 */
open class Texts {
    open fun tournamentScoreDefault() = "Default"

    open fun tournamentScoreMatchMe() = "Me in the match"

    open fun tournamentScoreDetailed() = "Detailed"

    /**
     * The game's version, as the settings screen shows it.
     */
    open fun versionLabel() = "v" + com.garvirel.influence.InfluenceGame.versionInfo.versionName

    object Holder {
        var current = Texts()
    }
}
