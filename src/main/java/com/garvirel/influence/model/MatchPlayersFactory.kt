/*
 * Builds the single-player seating, mapping seat index to player type.
 */
package com.garvirel.influence.model

import com.garvirel.influence.model.player.PlayerType

object MatchPlayersFactory {

    fun singlePlayer(): MutableMap<Int, PlayerType> {
        val players = mutableMapOf<Int, PlayerType>()
        // take(4) drops the last Freak, giving 0 Human, 1 Dummy, 2 Freak, 3 Dummy.
        listOf(PlayerType.Human, PlayerType.Dummy, PlayerType.Freak, PlayerType.Dummy, PlayerType.Freak).take(4).forEachIndexed { index, player ->
            players[index] = player
        }
        return players
    }
}
