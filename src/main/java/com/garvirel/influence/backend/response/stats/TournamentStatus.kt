/*
 * Names the tournament states behind integer status codes.
 */
package com.garvirel.influence.backend.response.stats

enum class TournamentStatus {
    COMPLETED,
    ACTIVE,
    AVAILABLE,
    SCHEDULED;

    companion object {
        /**
         * Maps 0 to 3 in declaration order; any other value, such as -1 or 7, also returns
         * SCHEDULED.
         */
        fun fromInt(value: Int): TournamentStatus {
            return when (value) {
                0 -> COMPLETED
                1 -> ACTIVE
                2 -> AVAILABLE
                3 -> SCHEDULED
                else -> SCHEDULED
            }
        }
    }
}
