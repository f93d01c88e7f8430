/*
 * Match-result reply extending BaseResponse, whose params carry two optional popups and an
 * optional collections update.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse

data class SendMatchResultsResponse(
    val params: SendMatchResultsParams,
) : BaseResponse() {
    data class SendMatchResultsParams(
        val popup: DynamicViewModel?,
        val additionalPopup: DynamicViewModel?,
        val collections: Collections?
    )
}
