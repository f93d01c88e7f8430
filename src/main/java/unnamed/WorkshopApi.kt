package unnamed

import com.garvirel.influence.backend.response.workshop.GetCustomMapResponse
import com.garvirel.influence.backend.response.workshop.PopupOnlyResponse
import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The workshop part of the game's server: player-made maps by code, and lists of them as popups.
 */
interface WorkshopApi {
    @GET("get_custom_map.php")
    suspend fun getCustomMap(
        @Query("code") code: String,
    ): GetCustomMapResponse

    @GET("get_last_map.php")
    suspend fun getLastMap(): GetCustomMapResponse

    @GET("get_random_map.php")
    suspend fun getRandomMap(): GetCustomMapResponse

    @GET("get_latest_maps.php")
    suspend fun getLatestMaps(): PopupOnlyResponse

    /**
     * Without an id the list of tournaments with maps comes back.
     */
    @GET("get_tournament_maps.php")
    suspend fun getTournamentMaps(
        @Query("tournamentId") tournamentId: String?,
    ): PopupOnlyResponse
}
