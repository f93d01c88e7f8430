/*
 * Wraps GeneralApi so that each request runs with Dispatchers.IO as its context. The caller
 * suspends until the answer comes back, and withContext rethrows any exception from the call to
 * the caller.
 */
package unnamed

import com.garvirel.influence.backend.response.general.AdsPopupResponse
import com.garvirel.influence.backend.response.general.AuthorizeResponse
import com.garvirel.influence.backend.response.general.CheckNewsResponse
import com.garvirel.influence.backend.response.general.MysticResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Every call moves to Dispatchers.IO, as StatsApiClient's do.
 */
class GeneralApiClient(val api: GeneralApi) {
    /**
     * Passes the arguments straight through, in the interface's order.
     */
    suspend fun authorize(clientId: String, debug: Boolean, token: String): AuthorizeResponse = withContext(Dispatchers.IO) {
        api.authorize(clientId, debug, token)
    }

    suspend fun checkNews(): CheckNewsResponse = withContext(Dispatchers.IO) {
        api.checkNews()
    }

    suspend fun getAdsPopup(): AdsPopupResponse = withContext(Dispatchers.IO) {
        api.getAdsPopup()
    }

    suspend fun getMysticQuest(questId: String): MysticResponse = withContext(Dispatchers.IO) {
        api.getMysticQuest(questId)
    }
}
