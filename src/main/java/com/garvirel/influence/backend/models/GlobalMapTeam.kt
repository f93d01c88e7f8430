package com.garvirel.influence.backend.models

import kotlinx.serialization.Serializable

// ===== Teams =====
@Serializable
data class GlobalMapTeam(
    val id: String,
    val name: String,
    val leaderUserId: String,
    val color: String,
    val discordChannel: String,
    val openToJoin: Boolean,
)
