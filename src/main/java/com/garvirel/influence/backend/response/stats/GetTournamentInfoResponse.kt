/*
 * Wraps one GetTournamentInfoParams value as a BaseResponse subclass, compared by that value.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse

data class GetTournamentInfoResponse(
    val params: GetTournamentInfoParams,
): BaseResponse()
