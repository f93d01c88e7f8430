/*
 * Retrofit turns each suspend method into one HTTP request to the path in its annotation, relative
 * to the base URL the Retrofit instance is built with. The GET methods send their arguments as
 * query parameters, and the @FormUrlEncoded POST methods send them as a form body. The response
 * body is parsed into the declared type, and a non-success HTTP status ends the call with an
 * exception.
 */
package unnamed

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.stats.GetProfileResponse
import com.garvirel.influence.backend.response.stats.GetQuestsResponse
import com.garvirel.influence.backend.response.stats.GetRatingResponse
import com.garvirel.influence.backend.response.stats.GetRatingsInfoResponse
import com.garvirel.influence.backend.response.stats.OpenCollectionResponse
import com.garvirel.influence.backend.response.stats.SendMatchResultsResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The statistics part of the game's server: names, match results, ratings, profiles, quests and
 * card collections.
 */
interface StatsApi {
    /**
     * A null id asks for the caller's own profile; Retrofit leaves a null query out.
     */
    @GET("get_profile.php")
    suspend fun getProfile(
        @Query("profileId") profileId: String?,
    ): GetProfileResponse

    /**
     * Takes no arguments, so the server must tell whose quests to return from the request itself.
     */
    @GET("get_quests.php")
    suspend fun getQuests(): GetQuestsResponse

    /**
     * The token names the rating period of the tab asked for.
     */
    @GET("get_rating.php")
    suspend fun getRating(
        @Query("period") token: String,
        @Query("limit") limit: Int,
        @Query("offset") offset: Int,
    ): GetRatingResponse

    @GET("get_ratings_info.php")
    suspend fun getRatingsInfo(
        @Query("source") source: String,
    ): GetRatingsInfoResponse

    @FormUrlEncoded
    @POST("open_collection.php")
    suspend fun openCollection(
        @Field("cardId") cardId: Int,
        @Field("part") part: Int,
    ): OpenCollectionResponse

    @FormUrlEncoded
    @POST("send_match_result.php")
    suspend fun sendMatchResult(
        @Field("token") token: String?,
        @Field("data") data: String,
    ): SendMatchResultsResponse

    /**
     * Differs from sendMatchResult by its path and by parsing only the common BaseResponse.
     */
    @FormUrlEncoded
    @POST("send_match_results.php")
    suspend fun sendMatchResults(
        @Field("token") token: String?,
        @Field("data") data: String,
    ): BaseResponse

    @FormUrlEncoded
    @POST("send_name.php")
    suspend fun sendName(
        @Field("name") name: String,
    ): BaseResponse

    @FormUrlEncoded
    @POST("start_quest.php")
    suspend fun startQuest(
        @Field("questId") questId: Int,
    ): BaseResponse
}
