/*
 * Extensions read a FloatArray as a point, where x and y are indices 0 and 1, and compareTo tests
 * two points for near-equality.
 */
package com.garvirel.influence.backend.response

import kotlin.math.abs

infix fun FloatArray.compareTo(other: FloatArray): Boolean {
    val epsilon = 1E-16f
    // Only the first two elements are compared, so arrays shorter than two throw
    // IndexOutOfBoundsException.
    return abs(this.x - other.x) <= epsilon && abs(this.y - other.y) <= epsilon
}

val FloatArray.x: Float
    get() = this[0]

val FloatArray.y: Float
    get() = this[1]
