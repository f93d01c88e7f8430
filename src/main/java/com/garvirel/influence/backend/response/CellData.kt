/*
 * Per-cell state with optional string-to-int maps named after each Team constant, plus attacker,
 * defender and counters that default to null or zero when absent.
 */
package com.garvirel.influence.backend.response

import com.garvirel.influence.backend.models.Team

import kotlinx.serialization.Serializable

@Serializable
data class CellData(
    val CI: Map<String, Int>? = null,
    val MT: Map<String, Int>? = null,
    val DC: Map<String, Int>? = null,
    val PS: Map<String, Int>? = null,
    val attacker: Team? = null,
    val defender: Team? = null,
    val cooldown: Int = 0,
    val cycles: Int = 0
)
