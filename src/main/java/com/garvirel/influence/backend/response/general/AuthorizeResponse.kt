/*
 * Authorization response whose params field holds the whole AppConfig.
 */
package com.garvirel.influence.backend.response.general

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.config.AppConfig

data class AuthorizeResponse(val params: AppConfig) : BaseResponse()
