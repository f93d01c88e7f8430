/*
 * Groups a field size, a match type and three on/off flags into one immutable value with generated
 * equality.
 */
package com.garvirel.influence.model.duels

import com.garvirel.influence.backend.response.MatchType
import com.garvirel.influence.model.FieldSize

data class CreateParams(
    val fieldSize: FieldSize,
    val matchType: MatchType,
    val limitByRating: Boolean,
    val darkness: Boolean,
    val `private`: Boolean
)
