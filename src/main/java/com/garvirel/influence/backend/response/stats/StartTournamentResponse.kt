/*
 * Tournament-start reply extending BaseResponse; both params and its localized hint are nullable,
 * so callers must handle either missing.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.general.LocalizedString

data class StartTournamentResponse(
    val params: Params?,
) : BaseResponse() {
    data class Params(
        val hint: LocalizedString?
    )
}
