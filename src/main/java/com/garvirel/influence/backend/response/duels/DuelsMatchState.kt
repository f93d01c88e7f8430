/*
 * Describes one duel match's state: turn, timers, winner flag, popups, players and collections.
 * The nullable fields, such as matchState, turnData and both popups, may be null.
 */
package com.garvirel.influence.backend.response.duels

import com.garvirel.influence.backend.response.stats.Collections
import com.garvirel.influence.backend.response.stats.DynamicViewModel

data class DuelsMatchState(
    val matchId: String,
    val matchState: String?,
    val player: Int,
    val winner: Boolean,
    val status: MatchStatus,
    val myTurn: Boolean,
    val timeLeft: Long,
    val totalTime: Long,
    val popup: DynamicViewModel?,
    val turnData: String?,
    val additionalPopup: DynamicViewModel?,
    val timestamp: Long,
    val players: VersusPlayersData?,
    val collections: Collections?,
)
