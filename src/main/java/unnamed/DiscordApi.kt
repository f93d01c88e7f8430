package unnamed

import com.garvirel.influence.backend.response.discord.DiscordVerifyResponse
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Links the player's Discord account: the id comes from the verification the player started
 * there.
 */
interface DiscordApi {
    @FormUrlEncoded
    @POST("verify.php")
    suspend fun verify(
        @Field("verificationId") verificationId: String,
    ): DiscordVerifyResponse
}
