/*
 * Serializable request body naming a team and tile, with an optional battle option that defaults
 * to null.
 */
package com.garvirel.influence.backend.models

import com.garvirel.influence.backend.response.BattleOption
import kotlinx.serialization.Serializable

@Serializable
data class LockTeamOptionRequest(
    val teamId: String,
    val tileId: String,
    val option: BattleOption? = null,
)
