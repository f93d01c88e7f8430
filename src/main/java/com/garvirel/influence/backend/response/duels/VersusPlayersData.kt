package com.garvirel.influence.backend.response.duels

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The wire keys player_1 and player_2 map to player and enemy, in that order.
 */
data class VersusPlayersData(
    @JsonName("player_1")
    val player: PlayerData,
    @JsonName("player_2")
    val enemy: PlayerData
)
