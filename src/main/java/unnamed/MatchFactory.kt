package unnamed

import com.garvirel.influence.backend.response.duels.DuelsMatchState
import com.garvirel.influence.controller.MatchSaverFactory
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.duels.DuellistLocalPlayer

/**
 * Rebuilds a duel from the server's state, with the side whose turn it is to play.
 */
class MatchFactory private constructor() {

    fun create(state: DuelsMatchState): Match {
        val match = MatchSaverFactory.getDuelsMatchSaver()
            .loadFromStringDuels(state.matchId, state.matchState!!, state.player == 0)
        match.pm.setCurrent(match.pm.players.first { (it is DuellistLocalPlayer) == state.myTurn })
        return match
    }

    companion object {
        private val instance = MatchFactory()

        @JvmStatic
        fun instance() = instance
    }
}
