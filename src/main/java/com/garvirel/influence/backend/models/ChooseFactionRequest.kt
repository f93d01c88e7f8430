/*
 * Request body carrying one chosen Team, serialized with kotlinx.serialization.
 */
package com.garvirel.influence.backend.models

import kotlinx.serialization.Serializable

@Serializable
data class ChooseFactionRequest(
    val team: Team
)
