package com.garvirel.influence.backend.response.duels

import com.google.gson.annotations.SerializedName

/**
 * Parsing uses the lowercase SerializedName strings, so constants can be renamed without changing the
 * wire format.
 */
enum class MatchStatus {
    @SerializedName("created") CREATED,
    @SerializedName("started") STARTED,
    @SerializedName("finished") FINISHED,
    @SerializedName("expired") EXPIRED,
    @SerializedName("conceded") CONCEDED
}
