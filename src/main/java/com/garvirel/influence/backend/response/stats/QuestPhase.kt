/*
 * Gson maps quest phases from lowercase JSON strings; NO_PROGRESS has no annotation, so it matches
 * its own name.
 */
package com.garvirel.influence.backend.response.stats

import com.google.gson.annotations.SerializedName as em6

enum class QuestPhase {
    NO_PROGRESS,
    @em6("standard") STANDARD,
    @em6("bronze") BRONZE,
    @em6("silver") SILVER,
    @em6("gold") GOLD
}
