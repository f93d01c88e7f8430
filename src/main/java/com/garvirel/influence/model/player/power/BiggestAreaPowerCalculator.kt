/*
 * Scores a player by the size of their largest connected group of same-owner cells, capped by
 * their total remaining capacity. Cells in that group get bringsPower set to true and all other
 * cells of the player get false.
 */
package com.garvirel.influence.model.player.power

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.player.Player
import unnamed.collectArea as findConnected

class BiggestAreaPowerCalculator : PowerCalculator {

    override fun calculate(player: Player): Int {
        if (player.cells.size == 0) return 0

        val alreadyProcessed = HashSet<Cell>()
        val areas= mutableListOf<Set<Cell>>()
        repeat(player.cells.size) {
            if (player.cells[it] in alreadyProcessed) return@repeat
            // connected area of cells with the same owner; every visited cell is remembered
            val area = findConnected(player.cells[it]) { cell, neighbor ->
                alreadyProcessed.add(cell)
                alreadyProcessed.add(neighbor)
                neighbor.hasSameOwner(cell)
            }
            // Every group is first set to false, so flags left from an earlier call are cleared
            // before the winner is chosen.
            area.forEach { it.bringsPower = false }
            areas.add(area)
        }
        // only the biggest area brings power
        areas.sortWith { o1, o2 -> o2.size - o1.size }
        val biggestArea = areas.first()
        biggestArea.forEach { it.bringsPower = true }
        val resultPower = biggestArea.size
        val maxPower = PowerCalculator.getMaxCapacity(player)
        // Example: a largest group of 5 cells with a summed remaining capacity of 3 returns 3.
        return resultPower.coerceAtMost(maxPower)
    }
}
