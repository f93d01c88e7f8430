/*
 * Power is the sum of each cell's mod-driven change, capped by the total remaining capacity.
 */
package com.garvirel.influence.model.player.power

import com.garvirel.influence.model.mods.CellModsHelper
import com.garvirel.influence.model.player.Player

class ModsPowerCalculator : PowerCalculator {

    override fun calculate(player: Player): Int {
        val power = player.cells.sumOf { CellModsHelper.getPowerChange(it) }
        val maxPower = player.cells.sumOf { it.remainingCapacity }
        // The result is never below 1. For example, a sum of 7 with capacity 4 gives 4, and a sum
        // of -2 gives 1.
        return maxOf(1, power.coerceAtMost(maxPower))
    }
}
