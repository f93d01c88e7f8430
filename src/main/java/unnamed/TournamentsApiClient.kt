/*
 * Wraps the four TournamentApi requests as suspend functions that hand back the response
 * unchanged, so a caller's coroutine, such as TournamentScreen's, waits for a request without
 * blocking its own thread.
 */
package unnamed

import com.garvirel.influence.backend.response.stats.GetTournamentMatchResponse
import com.garvirel.influence.backend.response.stats.GetTournamentResponse
import com.garvirel.influence.backend.response.stats.GetTournamentsListResponse
import com.garvirel.influence.backend.response.stats.StartTournamentResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call moves to Dispatchers.IO, as StatsApiClient's do.
 */
class TournamentsApiClient(val api: TournamentApi) {
    suspend fun getTournamentsList(): GetTournamentsListResponse = withContext(Dispatchers.IO) {
        api.getTournamentsList()
    }

    suspend fun joinTournament(tournamentId: Int): StartTournamentResponse = withContext(Dispatchers.IO) {
        api.joinTournament(tournamentId)
    }

    /**
     * hasGameToContinue is passed through as given; TournamentScreen sets it from
     * TournamentProgress's pending flag for this tournament.
     */
    suspend fun getTournament(tournamentId: Int, hasGameToContinue: Boolean): GetTournamentResponse = withContext(Dispatchers.IO) {
        api.getTournament(tournamentId, hasGameToContinue)
    }

    suspend fun getTournamentMatch(tournamentId: Int): GetTournamentMatchResponse = withContext(Dispatchers.IO) {
        api.getTournamentMatch(tournamentId)
    }
}
