/*
 * Serializable with kotlinx.serialization; no field has a default, so each must be present when
 * decoding.
 */
package com.garvirel.influence.backend.response

import kotlinx.serialization.Serializable

@Serializable
data class MyData(
    val ipAvailable: Int,
    val ipSpent: Int,
    val myTeamName: String,
    val myTeamId: String,
    val isTeamLeader: Boolean,
    val pinnedMessage: String,
    val pinnedMessageLink: String
)
