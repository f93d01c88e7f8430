/*
 * Retrofit suspend calls whose paths are relative to the client's base URL. Only authorize sends a
 * form-encoded POST; the other three are GETs, and the answers are parsed into the response types.
 */
package unnamed

import com.garvirel.influence.backend.response.general.AdsPopupResponse
import com.garvirel.influence.backend.response.general.AuthorizeResponse
import com.garvirel.influence.backend.response.general.CheckNewsResponse
import com.garvirel.influence.backend.response.general.MysticResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The general part of the game's server: the player's config, the news check and the popups it
 * hands out.
 */
interface GeneralApi {
    /**
     * The three fields go in the form body, with debug written as true or false.
     */
    @FormUrlEncoded
    @POST("authorize.php")
    suspend fun authorize(
        @Field("clientId") clientId: String,
        @Field("debug") debug: Boolean,
        @Field("token") token: String,
    ): AuthorizeResponse

    @GET("check_news.php")
    suspend fun checkNews(): CheckNewsResponse

    @GET("ads_popup.php")
    suspend fun getAdsPopup(): AdsPopupResponse

    /**
     * questId is sent in the URL's query string.
     */
    @GET("mystic_quest.php")
    suspend fun getMysticQuest(
        @Query("questId") questId: String,
    ): MysticResponse
}
