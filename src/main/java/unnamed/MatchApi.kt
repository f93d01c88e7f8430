/*
 * Declares the Retrofit endpoints for duel matches as suspend functions; POST calls send
 * form-encoded fields and GET calls send query parameters. Create and join both return a
 * ConnectMatchResponse, while request, concede and update return the match state.
 */
package unnamed

import com.garvirel.influence.backend.response.duels.ConnectMatchResponse
import com.garvirel.influence.backend.response.duels.MatchStateResponse
import com.garvirel.influence.backend.response.duels.MyMatchesResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface MatchApi {

    @FormUrlEncoded
    @POST("cancelMatch.php")
    suspend fun cancelMatch(
        @Field("matchId") matchId: Long,
    )

    @FormUrlEncoded
    @POST("joinMatch.php")
    suspend fun join(
        @Field("pushId") pushId: String,
        @Field("matchId") matchId: Long? = null,
        @Field("pin") pin: Long? = null,
    ): ConnectMatchResponse

    @GET("requestMatch.php")
    suspend fun requestMatch(
        @Query("matchId") matchId: String,
        @Query("hasLocalData") hasLocalData: String,
    ): MatchStateResponse


    @FormUrlEncoded
    @POST("concedeMatch.php")
    suspend fun concedeMatch(
        @Field("matchId") matchId: String,
    ): MatchStateResponse

    @GET("getMyMatches.php")
    suspend fun getMyMatches(): MyMatchesResponse

    @FormUrlEncoded
    @POST("createMatch.php")
    suspend fun createMatch(
        @Field("pushId") pushId: String,
        @Field("mapSize") mapSize: Int,
        @Field("accessMode") accessMode: Boolean,
        @Field("gameType") gameType: Int,
        @Field("darkness") darkness: Boolean,
        @Field("private") private: Boolean
    ): ConnectMatchResponse


    @FormUrlEncoded
    @POST("updateMatch.php")
    suspend fun updateMatch(
        @Field("matchId") matchId: String,
        @Field("turnData") turnData: String,
        @Field("timestamp") timestamp: Long,
    ): MatchStateResponse

}
