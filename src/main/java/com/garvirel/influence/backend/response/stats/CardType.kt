/*
 * Lists card states, and each constant's SerializedName gives the JSON string that Gson maps to
 * it.
 */
package com.garvirel.influence.backend.response.stats

import com.google.gson.annotations.SerializedName

enum class CardType {
    @SerializedName("new")
    NEW,

    @SerializedName("in_progress")
    IN_PROGRESS,

    @SerializedName("standard")
    STANDARD,

    @SerializedName("gold")
    GOLD
}
