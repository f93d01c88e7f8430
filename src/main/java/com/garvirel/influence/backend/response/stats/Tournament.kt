/*
 * Carries one tournament's raw fields and turns the numeric status and string type codes into
 * enums on read.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class Tournament(
    val id: Int,
    val status: Int,
    val inProgress: Boolean,
    val type: String,
    val title: LocalizedString,
    val description: LocalizedString,
    val timeLeft: Long
) {
    /**
     * Recomputed on each access; a status outside 0 to 3 becomes SCHEDULED.
     */
    val statusEnum: TournamentStatus get() = TournamentStatus.fromInt(status)
    /**
     * Unknown codes fall back to SPECIAL, so "4" and "9" both yield SPECIAL.
     */
    val typeEnum: TournamentType get() = when (type) {
        "1" -> TournamentType.DAILY
        "2" -> TournamentType.WEEKLY
        "3" -> TournamentType.FLASH
        "4" -> TournamentType.SPECIAL
        else -> TournamentType.SPECIAL
    }
}
