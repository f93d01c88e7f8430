package com.garvirel.influence.backend.response.stats

import com.google.gson.annotations.SerializedName

/**
 * The server's lowercase keys (win, lose, next, na) map to these constants through SerializedName.
 */
enum class TournamentMatchStatus {
    @SerializedName("win")
    WON,
    @SerializedName("lose")
    LOST,
    @SerializedName("next")
    NEXT,
    @SerializedName("na")
    NA
}
