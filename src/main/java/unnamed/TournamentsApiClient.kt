package unnamed

import com.garvirel.influence.backend.response.stats.GetTournamentsListResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call moves to Dispatchers.IO, as StatsApiClient's do.
 */
class TournamentsApiClient(val api: TournamentApi) {
    suspend fun getTournamentsList(): GetTournamentsListResponse = withContext(Dispatchers.IO) {
        api.getTournamentsList()
    }
}
