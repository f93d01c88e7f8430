/*
 * Response model that wraps a single TestScriptParams value as a BaseResponse subtype.
 */
package com.garvirel.influence.backend.response.general

import com.garvirel.influence.backend.response.BaseResponse

data class TestScriptResponse(
    val params: TestScriptParams
) : BaseResponse()
