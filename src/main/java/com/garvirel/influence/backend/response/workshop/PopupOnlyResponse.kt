/*
 * Response whose only payload is a DynamicViewModel popup, wrapped in a nested Params object.
 */
package com.garvirel.influence.backend.response.workshop

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.stats.DynamicViewModel

data class PopupOnlyResponse(val params: Params) : BaseResponse() {
	data class Params(val popup: DynamicViewModel)
}
