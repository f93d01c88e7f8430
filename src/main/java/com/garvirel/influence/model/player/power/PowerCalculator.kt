/*
 * Contract for turning a player's cells into a power value. getMaxCapacity gives the shared cap,
 * which is the summed remaining capacity.
 */
package com.garvirel.influence.model.player.power

import com.garvirel.influence.model.player.Player

interface PowerCalculator {

    fun calculate(player: Player): Int

    companion object {

        fun getMaxCapacity(player: Player): Int {
            return player.cells.sumOf { it.remainingCapacity }
        }
    }
}
