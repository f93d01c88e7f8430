/*
 * Holds the decoded global map response: the first six sections may be null, while land scores,
 * bonuses and extra team data have no defaults, so decoding requires them.
 */
package com.garvirel.influence.backend.response

import com.garvirel.influence.backend.models.GlobalMapTeam
import kotlinx.serialization.Serializable

@Serializable
data class GlobalMapState(
    val status: GlobalMapStatusData?,
    val geoMap: GeoMap?,
    val rules: GlobalMapRules?,
    val cycle: CycleData?,
    val myData: MyData?,
    val teams: List<GlobalMapTeam>?,
    val scoreByLands: Map<String, Int>,
    val bonuses: Bonuses,
    val extraTeamData: Map<String, ExtraTeamData>,
)
