/*
 * Turns a score view setting into a cutoff, based on how many non-null points the first entry
 * flagged as the player has.
 */
package unnamed

import com.garvirel.influence.backend.response.stats.PlayerEntry
import com.garvirel.influence.model.TournamentScoreViewSetting

fun List<PlayerEntry>?.countPlayerPoints() = this?.firstOrNull(PlayerEntry::player)?.points?.filterNotNull()?.size ?: 0

fun TournamentScoreViewSetting.toCutoff(rating: List<PlayerEntry>?): CutoffState {
    val count = rating.countPlayerPoints()
    return when (this) {
        TournamentScoreViewSetting.DEFAULT -> CutoffState.CutoffAll
        TournamentScoreViewSetting.MATCH_ME -> CutoffState.CutoffCount(count)
        // With 4 such points DETAILED selects index 3; with none it selects 0 rather than -1.
        TournamentScoreViewSetting.DETAILED -> CutoffState.CutoffIndex((count - 1).coerceAtLeast(0))
    }
}
