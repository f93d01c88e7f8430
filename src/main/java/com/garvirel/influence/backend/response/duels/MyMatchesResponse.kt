/*
 * Base response whose params carry a list of Long values, a rating defaulting to 1000, a required
 * games limit and optional dynamic content.
 */
package com.garvirel.influence.backend.response.duels

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.stats.DynamicViewModel

data class MyMatchesResponse(
    val params: Params
) : BaseResponse() {

    data class Params(
        val matches: List<Long> = listOf(),
        val elo: Float = 1000f,
        val games_limit: Int,
        val dynamicContent: DynamicViewModel? = null
    )
}
