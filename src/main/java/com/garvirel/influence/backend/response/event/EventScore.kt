/*
 * Mutable event snapshot: team, integer bears and lions totals, remaining time as text, and one
 * MapScore per map size.
 */
package com.garvirel.influence.backend.response.event

data class EventScore(
    var team: String,
    var bearsTotal: Int,
    var lionsTotal: Int,
    var remainingTime: String,
    var mapS: MapScore,
    var mapM: MapScore,
    var mapL: MapScore,
    var mapXL: MapScore,
    var mapXXL: MapScore,
) {
    /**
     * Result for one map; the winner and both sides' scores are kept as strings, not numbers.
     */
    data class MapScore(
        var winner: String,
        var bearsScore: String,
        var lionsScore: String,
    )
}
