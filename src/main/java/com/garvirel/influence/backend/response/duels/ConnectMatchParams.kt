/*
 * Holds match connection data: status, time left, online count, pin, plus nullable players and
 * message.
 */
package com.garvirel.influence.backend.response.duels

data class ConnectMatchParams(
    val matchId: String,
    val status: MatchStatus,
    val timeLeft: Long,
    val playersOnline: Int,
    val players: VersusPlayersData?,
    val pin: String,
    val message: ServerMessage?,
)
