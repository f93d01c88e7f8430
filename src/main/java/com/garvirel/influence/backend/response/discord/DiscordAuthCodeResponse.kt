/*
 * Wraps a Discord auth reply whose params carry one secret code string.
 */
package com.garvirel.influence.backend.response.discord

import com.garvirel.influence.backend.response.BaseResponse

data class DiscordAuthCodeResponse(val params: Params) : BaseResponse() {

    data class Params(val secretCode: String)
}
