/*
 * Declares a Retrofit service for the global map: one GET reads its state and three POSTs send
 * their request objects as the body. As suspend functions, they must be called from a coroutine.
 */
package unnamed

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import com.garvirel.influence.backend.models.ChooseTeamRequest
import com.garvirel.influence.backend.models.LockTeamOptionRequest
import com.garvirel.influence.backend.models.SpendIpRequest
import com.garvirel.influence.backend.response.GlobalMapState

interface GlobalMapApi {

  @GET("global_map/state")
  suspend fun getState(): GlobalMapState

  /**
   * Only this POST returns the updated map state, while spendIp and lockTeamOption return nothing.
   */
  @POST("global_map/choose_team")
  suspend fun chooseTeam(@Body request: ChooseTeamRequest): GlobalMapState

  @POST("global_map/spend_ip")
  suspend fun spendIp(@Body request: SpendIpRequest)

  @POST("global_map/lock_team_option")
  suspend fun lockTeamOption(@Body request: LockTeamOptionRequest)
}
