/*
 * Gson maps quest status from the lowercase JSON strings active, postponed and completed.
 */
package com.garvirel.influence.backend.response.stats

import com.google.gson.annotations.SerializedName as em6

enum class QuestStatus {
    @em6("active") ACTIVE,
    @em6("postponed") POSTPONED,
    @em6("completed") COMPLETED
}
