package com.garvirel.influence.backend.response.duels

import com.google.gson.annotations.SerializedName as JsonName

/**
 * Parsing uses the lowercase JsonName strings, so constants can be renamed without changing the
 * wire format.
 */
enum class MatchStatus {
    @JsonName("created") CREATED,
    @JsonName("started") STARTED,
    @JsonName("finished") FINISHED,
    @JsonName("expired") EXPIRED,
    @JsonName("conceded") CONCEDED
}
