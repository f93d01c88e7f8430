/*
 * Response whose params carry a MatchInfo, built on BaseResponse.
 */
package com.garvirel.influence.backend.response.workshop

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.stats.MatchInfo

data class GetCustomMapResponse(val params: MatchInfo) : BaseResponse()
