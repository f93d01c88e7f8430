/*
 * Maps integer status codes to match states; any unlisted code, such as 9, becomes EXPIRED.
 */
package com.garvirel.influence.backend.response

enum class MatchStatus(val int: Int) {
    CREATED(0),
    STARTED(1),
    FINISHED(2),
    CONCEDED(3),
    EXPIRED(4),
    CANCELED(5);
    companion object {
        fun valueOf(i: Int): MatchStatus {
            return values().find { it.int == i } ?: EXPIRED
        }
    }
}
