/*
 * Only tournamentStatus is required; play permission, rating, matches, popup, both tab infos and
 * hint may be null.
 */
package com.garvirel.influence.backend.response.stats

data class GetTournamentInfoParams(
    val tournamentStatus: TournamentStatus,
    val canPlay: Boolean?,
    val rating: List<PlayerEntry>?,
    val matches: List<MatchInfo>?,
    val popup: DynamicPopupModel?,
    val weeklyTabInfo: TabInfo?,
    val dailyTabInfo: TabInfo?,
    val hint: String?
)
