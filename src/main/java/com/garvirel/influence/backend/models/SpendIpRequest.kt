/*
 * Serializable request carrying a tile, the battle option chosen on it, and an amount to spend.
 */
package com.garvirel.influence.backend.models

import com.garvirel.influence.backend.response.BattleOption
import kotlinx.serialization.Serializable

@Serializable
data class SpendIpRequest(
    val tileId: String,
    val battleOption: BattleOption,
    val amount: Int,
)
