/*
 * Response whose params carry a Profile, with shared fields inherited from BaseResponse.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse

data class GetProfileResponse(
    val params: Profile
): BaseResponse()
