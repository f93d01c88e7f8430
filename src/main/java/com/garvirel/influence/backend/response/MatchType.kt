/*
 * Maps integer match-type codes to duel kinds; any unlisted code, such as 6, falls back to
 * DUELS_2M.
 */
package com.garvirel.influence.backend.response

enum class MatchType(val int: Int) {
    DUELS_2M(0),
    DUELS_5M(1),
    DUELS_15M(2),
    DUELS_1H(3),
    DUELS_12H(4),
    DUELS_24H(5);

    companion object {
        fun valueOf(i: Int): MatchType {
            return values().find { it.int == i }?: DUELS_2M
        }
    }
}
