/*
 * Wraps a Discord verify reply whose params hold an optional popup view model, null by default.
 */
package com.garvirel.influence.backend.response.discord

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.stats.DynamicViewModel

data class DiscordVerifyResponse(val params: Params) : BaseResponse() {

    data class Params(val popup: DynamicViewModel? = null)
}
