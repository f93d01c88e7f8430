/*
 * Power is the player's cell count, capped by the sum of their cells' remaining capacity.
 */
package com.garvirel.influence.model.player.power

import com.garvirel.influence.model.player.Player

class ExactPowerCalculator : PowerCalculator {

    override fun calculate(player: Player): Int {
        return player.cells.count().coerceAtMost(player.cells.sumOf { it.remainingCapacity })
    }
}
