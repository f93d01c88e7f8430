package com.garvirel.influence.backend.response.stats

import com.google.gson.annotations.SerializedName as JsonName

/**
 * The server's lowercase keys (win, lose, next, na) map to these constants through JsonName.
 */
enum class TournamentMatchStatus {
    @JsonName("win")
    WON,
    @JsonName("lose")
    LOST,
    @JsonName("next")
    NEXT,
    @JsonName("na")
    NA
}
