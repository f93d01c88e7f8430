package unnamed

/**
 * The game's texts; Holder.current is the set in use.
 */
open class Texts {
    open fun tournamentScoreDefault() = "Default"

    open fun tournamentScoreMatchMe() = "Me in the match"

    open fun tournamentScoreDetailed() = "Detailed"

    object Holder {
        var current = Texts()
    }
}
