/*
 * Kotlinx-serializable record pairing a team id with its player count and size label.
 */
package com.garvirel.influence.backend.response

import kotlinx.serialization.Serializable

@Serializable
data class ExtraTeamData(
    val teamId: String,
    val playersCount: Int,
    val size: String
)
