/*
 * Response whose params carry a single flag for unread news.
 */
package com.garvirel.influence.backend.response.general

import com.garvirel.influence.backend.response.BaseResponse

data class CheckNewsResponse(val params: Params) : BaseResponse() {

    data class Params(val hasUnreadNews: Boolean)
}
