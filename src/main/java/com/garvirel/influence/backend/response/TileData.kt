/*
 * Serializable state of a contested tile: the two teams, per-key scores, cycle count, battle
 * options and cooldowns.
 */
package com.garvirel.influence.backend.response

import kotlinx.serialization.Serializable

/**
 * The defaults let decoding succeed when a key is absent from the input.
 */
@Serializable
data class TileData(
    val attackerTeam: String? = null,
    val defenderTeam: String? = null,
    val attackerScore: Map<String, Int>? = null,
    val defenderScore: Map<String, Int>? = null,
    val cycles: Int = 0,
    val battleScore: String? = null,
    val battleOptions: MutableMap<String, BattleOption?> = mutableMapOf(),
    val cooldowns: Map<String, Int> = mutableMapOf()
)
