package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.MatchResult
import com.garvirel.influence.util.GsonHelper
import kotlinx.coroutines.launch

/**
 * The match results the server has not had yet, kept in the game's preferences until they are
 * sent, and the tournaments whose reward was given.
 */
class MatchResultStore(private val game: InfluenceGame) {
    private val prefs by lazy { game.platform.getPrefs("match_results") }
    private val gson = GsonHelper.createForLongDate()

    fun oldResults(): List<MatchResult> =
        gson.fromJson(prefs.getString(RESULTS, null) ?: "[]", Array<MatchResult>::class.java).toList()

    fun hasOldResults(): Boolean = pendingCount() > 0

    fun pendingCount(): Int = oldResults().size

    fun saveResult(result: MatchResult) {
        prefs.setString(RESULTS, gson.toJson(oldResults() + result))
    }

    fun clearOldResults() {
        prefs.setString(RESULTS, null)
    }

    fun markRewarded(tournamentId: String) {
        prefs.setBoolean("$REWARDED$tournamentId", true)
    }

    /**
     * Sends a result away from any screen, the ones kept before it first; a result that can't
     * be sent is kept for the next time.
     */
    fun submit(result: MatchResult) {
        game.scope.launch {
            try {
                ProfileSync.sync(ApiServices.statsApi, game)
                ApiServices.statsApi.sendMatchResult(result)
            } catch (e: Exception) {
                logError("Can't send the match result, keeping it", e)
                saveResult(result)
            }
        }
    }

    companion object {
        private const val RESULTS = "results"
        private const val REWARDED = "rewarded_"
    }
}
