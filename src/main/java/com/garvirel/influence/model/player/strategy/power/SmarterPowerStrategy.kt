/*
 * Splits a player's power budget between cells that face enemies and then all cells. prepare must
 * run first: it resets the shared lists and maps, then records for each of the player's cells the
 * total size and power of the enemy areas touching it, caching each area in enemyAreas. execute
 * computes a capped want for each bordering cell, hands out power round-robin in descending order
 * of want, and spreads any remainder over every cell.
 */
package com.garvirel.influence.model.player.strategy.power

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.player.Strategist
import unnamed.asIterable
import unnamed.collectArea
import unnamed.orZero
import kotlin.math.max
import kotlin.math.min
import unnamed.CellList

/** Gives power to cells with enemy neighbours first, by how much each of them wants,
 then spreads the rest over all cells */
class SmarterPowerStrategy : BasicPowerStrategy() {

    private var haveEnemies = mutableListOf<Cell>()
    private var cellToEnemyArea = mutableMapOf<Cell, Int>()
    private var cellToEnemyPower = mutableMapOf<Cell, Int>()
    private var enemyAreas = mutableSetOf<Set<Cell>>()

    private fun computeAllEnemyAreas(strategist: Strategist) {
        strategist.cells.forEach { cell ->
            val summary = cell.enemies.map { enemy ->
                val area = findArea(strategist, enemy)
                area.size to area.sumBy { it.power }
            }
            // An area reached through two enemy neighbours of the same cell is added twice.
            cellToEnemyArea += cell to summary.sumBy { it.first }
            cellToEnemyPower += cell to summary.sumBy { it.second }
        }
    }

    private fun findArea(player: Strategist, enemy: Cell): Set<Cell> {
        // Reuses a cached area that contains this enemy, so each connected area is collected only
        // once. Otherwise it collects one, with a predicate accepting neighbours not owned by the
        // player, and caches it.
        return enemyAreas.find { enemy in it } ?: run {
            collectArea(enemy) { _, neighbor -> neighbor.owner != player }.also {
                enemyAreas += it
            }
        }
    }

    private fun getAttackingPower(cell: Cell): Int {
        return cell.power - 1
    }

    // -1001: no enemy area borders the cell, -1002: no largest area found
    private fun getWhatCellWants(cell: Cell, cellsWant: Map<Int, Int>): Int {
        val areas = enemyAreas
            .filter { area -> cell.neighbors.any { area.contains(it) } }
            .takeIf { it.isNotEmpty() } ?: return -1001
        val area = areas.maxByOrNull { it.size } ?: return -1002

        val attackedByOthers = cell.neighbors
            .filter { it.owner == cell.owner }
            .filter { it.enemies.any { area.contains(it) } }
            .sumBy { getAttackingPower(it) + cellsWant[it.number].orZero() }

        // Example: the largest area has 6 cells, and one allied neighbour with power 3 and want 1
        // adds 3. With own power 2, which adds 1, the cell wants 6 - 3 - 1 = 2.
        return area.size - attackedByOthers - getAttackingPower(cell)
    }

    private fun isAtDeadEnd(cell: Cell): Boolean {
        return cellToEnemyPower[cell] == 0
    }

    override fun execute(
        cells: CellList<Cell>,
        fieldModel: FieldModel,
        player: Strategist
    ): Map<Cell, Int> {
        val cellsWant = mutableMapOf<Int, Int>()

        cells.forEach { cell ->
            if (cell.enemies.size == 0) return@forEach
            haveEnemies += cell
            val want = if (isAtDeadEnd(cell)) {
                // Reads the wants of neighbours already handled in this loop, so iteration order
                // changes the result.
                getWhatCellWants(cell, cellsWant)
            } else {
                (cellToEnemyArea[cell].orZero() +
                        cellToEnemyPower[cell].orZero() + 1 - cell.power)
            }

            // Clamped to 0..maxPower, which also turns the negative codes into 0. For example,
            // enemy area 4, enemy power 5 and own power 3 give 7, cut to 6 when maxPower is 6.
            cellsWant[cell.number] = want.let { max(0, it) }.let { min(it, cell.maxPower) }
        }

        if (haveEnemies.size > 1) {
            haveEnemies.sortByDescending { cellsWant[it.number].orZero() }
        }

        // Each round gives every listed cell one unit. A cell leaves cellsWant once its want
        // reaches 0 or addPower returns false.
        while (powerToDistribute > 0 && cellsWant.isNotEmpty()) {
            haveEnemies.forEach { cell ->
                val want = cellsWant[cell.number].orZero()
                if (want > 0 && addPower(cell)) {
                    cellsWant[cell.number] = want - 1
                } else {
                    cellsWant.remove(cell.number)
                }
            }
        }

        while (powerToDistribute > 0) {
            cells.asIterable().forEach {
                addPower(it)
            }
        }

        return powerMap
    }

    override fun prepare(player: Strategist)  {
        super.prepare(player)
        haveEnemies.clear()
        cellToEnemyArea.clear()
        cellToEnemyPower.clear()
        enemyAreas.clear()
        computeAllEnemyAreas(player)
    }
}
