/*
 * Float range with inclusive bounds, defaulting to 0 through 9999.
 */
package com.garvirel.influence.backend.response

data class EloBracket(
    val from: Float = 0f,
    val to: Float = 9999f
) {
    /**
     * Lets callers use `in`; 9999f is in the default bracket, 9999.5f is not.
     */
    operator fun contains(value: Float): Boolean {
        return value <= to && from <= value
    }
}
