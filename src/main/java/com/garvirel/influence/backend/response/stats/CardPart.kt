/*
 * Holds one card part's cost and whether it has been opened.
 */
package com.garvirel.influence.backend.response.stats

data class CardPart(
    val cost: Int,
    val opened: Boolean
)
