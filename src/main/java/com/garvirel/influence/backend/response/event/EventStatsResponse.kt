/*
 * Pairs one event's configuration with its score inside a Params holder, returned as a
 * BaseResponse subtype.
 */
package com.garvirel.influence.backend.response.event

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.config.EventConfig

class EventStatsResponse(
    var params: Params
) : BaseResponse() {
    data class Params(
        var event: EventConfig,
        var score: EventScore
    )
}
