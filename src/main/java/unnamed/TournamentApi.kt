/*
 * A Retrofit service for tournament endpoints. It lists tournaments, joins one through a
 * form-encoded POST, and fetches a tournament or its match through GET query parameters. Every
 * call is a suspend function returning a parsed response object, so callers must run it inside a
 * coroutine.
 */
package unnamed

import retrofit2.http.Field as w83
import retrofit2.http.FormUrlEncoded as gg3
import retrofit2.http.GET as fl3
import retrofit2.http.POST as nk5
import retrofit2.http.Query as g16
import com.garvirel.influence.backend.response.stats.GetTournamentMatchResponse
import com.garvirel.influence.backend.response.stats.GetTournamentResponse
import com.garvirel.influence.backend.response.stats.GetTournamentsListResponse
import com.garvirel.influence.backend.response.stats.StartTournamentResponse

interface TournamentApi {
    @fl3("get_tournaments_list_rework.php")
    suspend fun getTournamentsList(): GetTournamentsListResponse

    @gg3
    @nk5("join_tournament_rework.php")
    suspend fun joinTournament(
        @w83("tournamentId") tournamentId: Int
    ): StartTournamentResponse

    /**
     * The Boolean goes out as its string form; for example, getTournament(7, true) requests
     * get_tournament_data_rework.php?tournamentId=7&continue=true.
     */
    @fl3("get_tournament_data_rework.php")
    suspend fun getTournament(
        @g16("tournamentId") tournamentId: Int,
        @g16("continue") hasGameToContinue: Boolean
    ): GetTournamentResponse

    @fl3("get_tournament_match_rework.php")
    suspend fun getTournamentMatch(
        @g16("tournamentId") tournamentId: Int
    ): GetTournamentMatchResponse
}
