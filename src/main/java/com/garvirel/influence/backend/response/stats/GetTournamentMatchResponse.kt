/*
 * Wraps one MatchInfo as the params of a BaseResponse.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse

data class GetTournamentMatchResponse(
    val params: MatchInfo,
) : BaseResponse()
