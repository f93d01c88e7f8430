package unnamed

import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.model.match.Match

/**
 * The duels lobby's matches against the AI: training, offline, and the mystic duel that its pin
 * opens. Each is a new match on a new field, kept by the saver of single matches.
 */
class NpcRegistry private constructor() {

    fun createTrainingMatch(humanFirst: Boolean): Match =
        Match(MatchSettings().apply { forceDuelsTrainingSetting(humanFirst) }, MatchSavers.create())

    fun createMatch(): Match =
        Match(MatchSettings().apply { forceMysticDuelsSetting() }, MatchSavers.create())

    companion object {
        private val instance = NpcRegistry()

        @JvmStatic
        fun getInstance() = instance
    }
}
