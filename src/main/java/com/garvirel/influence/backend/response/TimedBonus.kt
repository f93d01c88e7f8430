/*
 * Serializable record pairing a float value with a long, via kotlinx.serialization.
 */
package com.garvirel.influence.backend.response

import kotlinx.serialization.Serializable

@Serializable
data class TimedBonus(val value: Float, val untilTileLeft: Long)
