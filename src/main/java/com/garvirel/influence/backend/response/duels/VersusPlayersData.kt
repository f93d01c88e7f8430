/*
 * Pairs two PlayerData records, read from the JSON keys player_1 and player_2 through Gson.
 */
package com.garvirel.influence.backend.response.duels

import com.google.gson.annotations.SerializedName

data class VersusPlayersData(
    @SerializedName("player_1")
    val player: PlayerData,
    @SerializedName("player_2")
    val enemy: PlayerData
)
