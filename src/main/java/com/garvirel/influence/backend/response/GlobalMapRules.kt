package com.garvirel.influence.backend.response

import kotlinx.serialization.Serializable

/**
 * Global map rule values received from the backend.
 */
@Serializable
data class GlobalMapRules(
    val baseDistantAttackBonus: Float,
    val baseDefenceBonus: Float,
    val adjacencyDefenceBonus: Float,
    val adjacencyAttackBonus: Float,
    val freeIpBonus: Int,
    val cycleBasedScoringEnabled: Boolean,
    val degradeRatePerCycle: Float,
    val coastlineDefenceThreshold: Int,
    val battleLengthCycles: Int,
    val cooldownLengthCycles: Int,
    val cycleLengthHours: Long,
)
