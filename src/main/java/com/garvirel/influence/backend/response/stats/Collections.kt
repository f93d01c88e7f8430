/*
 * Holds optional star counts, the card collections and an optional time left until the next card,
 * parsed from JSON.
 */
package com.garvirel.influence.backend.response.stats

import com.google.gson.annotations.SerializedName

data class Collections(
    val stars: Int?,
    val maxStars: Int?,
    @SerializedName("collection")
    val items: List<Collection>,
    val nextCardTimeLeft: Long?
) {
    /**
     * c[i] returns items[i], which Gson fills from the JSON key "collection".
     */
    operator fun get(index: Int) = items[index]
}
