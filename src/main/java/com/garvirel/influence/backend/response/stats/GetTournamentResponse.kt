/*
 * Carries a tournament's params with nullable matches and rating, and derives the total and played
 * match counts and a typed status from them.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.general.LocalizedString

data class GetTournamentResponse(
    val params: Params,
) : BaseResponse() {

    data class Params(
        val matches: List<MatchInfo>?,
        val rating: List<PlayerEntry>?,
        val timeLeft: Long,
        val title: LocalizedString,
        val description: LocalizedString,
        val tournamentStatus: Int,
        val info: LocalizedString,
        val hint: LocalizedString?,
        val popup: DynamicViewModel?,
    ) {
        fun getTotalMatches(): Int {
            // A null match list yields 0, the same as an empty one.
            return matches?.size ?: 0
        }

        fun getPlayedMatches(): Int {
            // Counts only WON or LOST matches, so three matches with one WON and two in any other
            // status give 1.
            return matches?.count {
                it.status == TournamentMatchStatus.WON
                        || it.status == TournamentMatchStatus.LOST
            } ?: 0
        }

        fun getStatus(): TournamentStatus {
            // Maps the raw integer through TournamentStatus.fromInt on every call.
            return TournamentStatus.fromInt(tournamentStatus)
        }
    }
}
