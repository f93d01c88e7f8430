/*
 * Base response whose params hold an optional popup DynamicViewModel, the same shape as the ads
 * popup response.
 */
package com.garvirel.influence.backend.response.general

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.stats.DynamicViewModel

data class MysticResponse(
    val params: MysticParams,
) : BaseResponse() {

    data class MysticParams(
        val popup: DynamicViewModel? = null,
    )
}
