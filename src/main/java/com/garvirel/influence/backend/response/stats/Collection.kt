/*
 * Groups cards under a localized title.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class Collection(
    val title: LocalizedString,
    val cards: List<Card>
) {
    /**
     * Returns cards[cardIndex]; an index outside the list throws IndexOutOfBoundsException.
     */
    operator fun get(cardIndex: Int) = cards[cardIndex]
}
