/*
 * Serializable record of one numbered cycle with its start, end, duration, node and time left.
 */
package com.garvirel.influence.backend.response

import kotlinx.serialization.Serializable

@Serializable
data class CycleData(
    val number: Int,
    val start: Long,
    val end: Long,
    val duration: Long,
    val node: String,
    val timeLeft: Long
)
