/*
 * Wraps each WorkshopApi call in withContext(Dispatchers.IO), so a caller on any dispatcher
 * suspends while the request runs on the IO pool, then gets back the response or its exception
 * unchanged.
 */
package unnamed

import com.garvirel.influence.backend.response.workshop.GetCustomMapResponse
import com.garvirel.influence.backend.response.workshop.PopupOnlyResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call moves to Dispatchers.IO, as StatsApiClient's do.
 */
class WorkshopApiClient(val api: WorkshopApi) {
    suspend fun getCustomMap(code: String): GetCustomMapResponse = withContext(Dispatchers.IO) {
        api.getCustomMap(code)
    }

    suspend fun getLastMap(): GetCustomMapResponse = withContext(Dispatchers.IO) {
        api.getLastMap()
    }

    suspend fun getRandomMap(): GetCustomMapResponse = withContext(Dispatchers.IO) {
        api.getRandomMap()
    }

    suspend fun getLatestMaps(): PopupOnlyResponse = withContext(Dispatchers.IO) {
        api.getLatestMaps()
    }

    /**
     * A null id is passed through unchanged, which by the API's comment asks for the list of
     * tournaments rather than one tournament's maps.
     */
    suspend fun getTournamentMaps(tournamentId: String?): PopupOnlyResponse = withContext(Dispatchers.IO) {
        api.getTournamentMaps(tournamentId)
    }
}
