/*
 * Wraps the match API for duels so that each call runs its request on the dispatcher from
 * CoroutineDispatchers and returns the parsed response. It extends SignedClient with a fixed
 * string key. It also takes a Switchable whose state is sent with every match-state request and
 * toggled afterwards. Create turns the field size into an integer code, join works either by id or
 * by pin, and update, concede and cancel act on an existing match.
 */
package unnamed

import com.garvirel.influence.backend.response.duels.ConnectMatchResponse
import com.garvirel.influence.backend.response.duels.MatchStateResponse
import com.garvirel.influence.backend.response.duels.MyMatchesResponse
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.duels.CreateParams

class DuelsApiClient(api: MatchApi, private val localDataGuard: Switchable) : SignedClient<MatchApi>(api, "SWkwM3EyNUxYZjhGMmJ3TTYyNDg2MThr") {
    suspend fun create(pushId: String, createParams: CreateParams): ConnectMatchResponse {
        return Coroutines.runOn(CoroutineDispatchers.dispatcher()) {
            // Field size becomes the numeric code the API takes: LARGE gives 1, XLARGE gives 2,
            // and every other size gives 0.
            val size = when (createParams.fieldSize) {
                FieldSize.LARGE -> 1
                FieldSize.XLARGE -> 2
                else -> 0
            }
            api.createMatch(pushId, size, createParams.limitByRating, createParams.matchType.int, createParams.darkness, createParams.private)
        }
    }

    suspend fun matches(): MyMatchesResponse {
        return Coroutines.runOn(CoroutineDispatchers.dispatcher()) {
            api.getMyMatches()
        }
    }

    suspend fun request(matchId: String): MatchStateResponse {
        return Coroutines.runOn(CoroutineDispatchers.dispatcher()) {
            // The guard's current state is sent as "true" or "false". It is toggled only after
            // requestMatch returns, so a request that throws leaves it unchanged.
            val response = api.requestMatch(matchId, localDataGuard.isOn().toString())
            localDataGuard.toggle()
            response
        }
    }

    suspend fun joinById(requestId: String, id: Long): ConnectMatchResponse {
        return Coroutines.runOn(CoroutineDispatchers.dispatcher()) {
            api.join(requestId, id)
        }
    }

    suspend fun joinByPin(requestId: String, pin: Long): ConnectMatchResponse {
        return Coroutines.runOn(CoroutineDispatchers.dispatcher()) {
            // The pin is passed by name, so the id argument takes whatever default join declares.
            api.join(requestId, pin = pin)
        }
    }

    suspend fun cancel(matchId: Long) {
        // The response is discarded, because cancel returns nothing.
        Coroutines.runOn(CoroutineDispatchers.dispatcher()) {
            api.cancelMatch(matchId)
        }
    }

    suspend fun update(matchId: String, turnData: String, timestamp: Long): MatchStateResponse {
        return Coroutines.runOn(CoroutineDispatchers.dispatcher()) {
            api.updateMatch(matchId, turnData, timestamp)
        }
    }

    suspend fun concede(matchId: String): MatchStateResponse {
        return Coroutines.runOn(CoroutineDispatchers.dispatcher()) {
            api.concedeMatch(matchId)
        }
    }
}
