/*
 * Wraps a stats backend API in suspend calls, and each call moves to the IO dispatcher before it
 * reaches the API. Match results are turned into JSON with a long-date Gson setup, passed through
 * the inherited encode, and sent with Chronicle's current name as the token. When a single result
 * is sent, the collections in the response are also pushed into StarsKeeper.
 */
package unnamed

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.stats.GetProfileResponse
import com.garvirel.influence.backend.response.stats.GetQuestsResponse
import com.garvirel.influence.backend.response.stats.GetRatingResponse
import com.garvirel.influence.backend.response.stats.GetRatingsInfoResponse
import com.garvirel.influence.backend.response.stats.OpenCollectionResponse
import com.garvirel.influence.backend.response.stats.SendMatchResultsResponse
import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.model.MatchResult
import com.garvirel.influence.model.StarsKeeper
import com.garvirel.influence.util.GsonHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class StatsApiClient(api: StatsApi) : SignedClient<StatsApi>(api, "UTExNjkwT3UzMHplRmUweTEyMDc3MWlm") {
    /**
     * The token may be null and is handed to the API unchanged.
     */
    suspend fun getProfile(token: String?): GetProfileResponse  = withContext(Dispatchers.IO) {
        api.getProfile(token)
    }

    suspend fun getQuests(): GetQuestsResponse = withContext(Dispatchers.IO) {
        api.getQuests()
    }

    /**
     * The caller passes limit and offset first, but the API call takes the token first.
     */
    suspend fun getRating(limit: Int, offset: Int, token: String): GetRatingResponse = withContext(Dispatchers.IO) {
        api.getRating(token, limit, offset)
    }

    suspend fun getRatingsInfo(token: String): GetRatingsInfoResponse = withContext(Dispatchers.IO) {
        api.getRatingsInfo(token)
    }

    suspend fun openCollection(id: Int, amount: Int): OpenCollectionResponse = withContext(Dispatchers.IO) {
        api.openCollection(id, amount)
    }

    suspend fun sendMatchResult(matchResult: MatchResult): SendMatchResultsResponse = withContext(Dispatchers.IO) {
        // This logged JSON is built separately from the copy that gets encoded and sent.
        log("Sending match result: ${GsonHelper.createForLongDate().toJson(matchResult)}")
        val token = Chronicle.get().name
        val data = GsonHelper.createForLongDate().toJson(matchResult)
        val encodedData = encode(data)
        val response = api.sendMatchResult(token, encodedData)

        // Stored collections are updated before the response is returned, and only on this
        // single-result path.
        StarsKeeper.update(response.params.collections)

        return@withContext response
    }

    /**
     * The whole list goes out as one encoded JSON array in a single request, and StarsKeeper is
     * not updated here.
     */
    suspend fun sendMatchResults(matchResults: List<MatchResult>): BaseResponse = withContext(Dispatchers.IO) {
        val token = Chronicle.get().name
        val data = GsonHelper.createForLongDate().toJson(matchResults)
        val encodedData = encode(data)
        api.sendMatchResults(token, encodedData)
    }

    suspend fun sendName(name: String): BaseResponse = withContext(Dispatchers.IO) {
        api.sendName(name)
    }

    suspend fun startQuest(id: Int): BaseResponse = withContext(Dispatchers.IO) {
        api.startQuest(id)
    }
}
