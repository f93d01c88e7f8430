/*
 * Holds one player's display fields as Strings; only recentGames may be null.
 */
package com.garvirel.influence.backend.response.duels

data class PlayerData(
    val name: String,
    val dev: Boolean,
    val rank: String,
    val ratingElo: String,
    val place: String,
    val recentGames: String?
)
