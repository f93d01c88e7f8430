/*
 * Base response whose params hold one optional popup DynamicViewModel, which is null when none is
 * given.
 */
package com.garvirel.influence.backend.response.general

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.stats.DynamicViewModel

data class AdsPopupResponse(
    val params: AdsPopupParams
) : BaseResponse() {

    data class AdsPopupParams(
        val popup: DynamicViewModel? = null,
    )
}
