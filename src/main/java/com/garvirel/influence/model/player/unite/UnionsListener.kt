/*
 * Receives the absorbed player, the player it joined, and its former cells.
 */
package com.garvirel.influence.model.player.unite

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.player.Player

interface UnionsListener {
    fun onPlayersUnited(united: Player, current: Player, cells: List<Cell>)
}
