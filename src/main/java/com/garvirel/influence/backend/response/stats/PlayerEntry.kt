/*
 * Holds one player's name, player and premium flags, a points list, and an optional profile and
 * games list.
 */
package com.garvirel.influence.backend.response.stats

data class PlayerEntry (
    val name: String,
    val player: Boolean,
    val profile: String?,
    val games: List<String>?,
    val points: List<Int>,
    val hasPremium: Boolean
)
