/*
 * Serializable timed and team size bonus tables, each paired with a default float.
 */
package com.garvirel.influence.backend.response

import kotlinx.serialization.Serializable

@Serializable
data class Bonuses (

    val timedBonuses: List<TimedBonus>,
    val defaultTimedBonus: Float,
    val teamSizeBonuses: Map<String, Map<String, Float>>,
    val defaultTeamSizeBonus: Float
)
