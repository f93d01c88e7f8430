/*
 * Pairs a string-keyed map of Long values with an elo defaulting to 1000.
 */
package com.garvirel.influence.backend.response

import unnamed.MapUtils

data class MatchesList(
    val matches: Map<String, Long> = MapUtils.emptyMap(),
    val elo: Float = 1000f
)
