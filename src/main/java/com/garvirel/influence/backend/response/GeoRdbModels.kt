/*
 * Scores a string-to-int map by summing its values; an empty map scores 0.
 */
package com.garvirel.influence.backend.response

fun Map<String, Int>.score(): Int {
    return values.sum()
}
