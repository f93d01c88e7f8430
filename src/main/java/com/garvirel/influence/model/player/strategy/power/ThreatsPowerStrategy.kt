/*
 * Decides how an AI player spreads its power over its own cells, according to the threat from
 * neighbouring enemy regions. prepare must run before each execute, because the region cache and
 * the per-cell tallies persist between calls and findArea reuses any region already cached.
 * execute scores every foreign cell, groups foreign cells into regions, and splits the player's
 * cells into frontier and backside. It then spends points in four ordered phases: frontier needs,
 * frontier threats, filling the frontier, then backside threats. Anything left over goes to random
 * cells.
 */
package com.garvirel.influence.model.player.strategy.power

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.player.PlayerType
import com.garvirel.influence.model.player.Strategist

import unnamed.collectArea as collectRegion
import unnamed.logDebug
import unnamed.CellList

// Distributes power among own cells by weighing the threats of neighbouring enemy areas.
class ThreatsPowerStrategy : BasicPowerStrategy() {

    // areas of connected enemy cells
    private val enemyAreas = mutableSetOf<Set<Cell>>()

    /**
     * For each of friend cells - number of enemy cells in all area groups.
     */
    private val cellToEnemyArea = mutableMapOf<Cell, Int>()

    /**
     * For each of friend cells - number of points in all enemy cells of all nearby area groups.
     */
    private val cellToEnemyPower = mutableMapOf<Cell, Int>()

    override fun prepare(player: Strategist) {
        // Resets the caches so that regions and tallies from an earlier turn are not reused by
        // findArea.
        super.prepare(player)

        cellToEnemyArea.clear()
        cellToEnemyPower.clear()
        enemyAreas.clear()
    }

    override fun execute(
        cells: CellList<Cell>,
        fieldModel: FieldModel,
        player: Strategist
    ): MutableMap<Cell, Int> {
        logDebug("AiTest - execute start")
        val start = System.currentTimeMillis()

        // Must run before the threat phases, because later steps look up cellToEnemyPower and
        // enemyAreas.
        computeAllEnemyAreas(player)

        val threats = mutableMapOf<Cell, Double>()
        // Every cell not owned by the player gets a score, so threats[...]!! later succeeds for
        // any cell inside a region, since regions only hold non-player cells.
        for (cell in fieldModel.cells) {
            if (cell.owner == player) continue

            val threat = calculateEnemyThreat(cell, player)
            threats[cell] = threat
        }
        printMap("threats", threats)

        val frontCells = mutableSetOf<Cell>()
        val backCells = mutableSetOf<Cell>()

        val limits = mutableMapOf<Cell, Int>()

        for (cell in cells) {
            if (cell.hasEnemies()) frontCells.add(cell)
            else backCells.add(cell)
        }
        printSet("frontier", frontCells)
        printSet("backside", backCells)

        val frontierNeeds = mutableMapOf<Cell, Int>()
        val frontierThreats = mutableMapOf<Cell, Double>()
        for (cell in cells.filter(Cell::hasEnemies)) {
            frontierNeeds[cell] = calculateFrontierNeeds(cell, threats)
            frontierThreats[cell] = calculateFrontierThreats(cell, threats)
            // The limits map is filled as the loop goes, so a dead-end cell's limit depends on
            // whether another dead end facing the same region came earlier in iteration order.
            limits[cell] = calculateFrontierLimit(cell, limits)
        }
        printMap("frontierNeeds", frontierNeeds)
        printMap("frontierThreats", frontierThreats)

        val backsideThreats = mutableMapOf<Cell, Double>()
        for (cell in cells.filterNot(Cell::hasEnemies)) {
            backsideThreats[cell] = calculateBacksideThreats(cell, frontCells, threats)
            // Backside cells are capped only by their own maximum power.
            limits[cell] = cell.maxPower
        }
        printMap("backsideThreats", backsideThreats)
        printMap("limits", limits)

        logDebug("AiTest - satisfying frontier needs")

        // first raise frontier cells towards their needs, within their limits
        do {
            // Each pass gives at most one point to each frontier cell, neediest first. The loop
            // repeats until a whole pass adds nothing, because every cell has reached its need or
            // its limit, or addPower refuses.
            var powerAdded = false
            val sortedFriendCells = frontCells.sortedByDescending { cell -> frontierNeeds[cell] }

            for (frontCell in sortedFriendCells) {
                val newPower = getNewPower(frontCell)
                val threatNeeds = frontierNeeds[frontCell]!!
                val frontcellLimit = limits[frontCell]!!
                if (newPower < frontcellLimit && newPower < threatNeeds) {
                    if (addPower(frontCell)) {
                        powerAdded = true
                        logDebug("AiTest - +1 to ${frontCell.number}")
                    }
                }
            }
        } while (powerAdded)

        if (powerToDistribute > 0) {
            logDebug("AiTest - mitigating frontier threats")

            while (true) {
                // The target here is the summed threat of whole adjacent regions, not just the
                // touching enemies, so a cell may keep growing after its need is met.
                val friendsUnderThreat = frontCells.filter { cell ->
                    val newPower = getNewPower(cell)
                    val frontcellLimit = limits[cell]!!
                    newPower < frontcellLimit && newPower < frontierThreats[cell]!!
                }

                // Shuffling first makes ties on the largest gap between threat and planned power
                // fall on a random cell, because maxByOrNull keeps the first maximum.
                val frontCell = friendsUnderThreat
                    .shuffled()
                    .maxByOrNull { cell -> frontierThreats[cell]!! - getNewPower(cell) }
                    ?: break

                // If addPower refuses, the phase ends instead of retrying the same cell forever.
                val powerAdded = addPower(frontCell)
                if (powerAdded) {
                    logDebug("AiTest - +1 to ${frontCell.number}")
                } else {
                    break
                }
            }
        }

        if (powerToDistribute > 0) {
            logDebug("AiTest - filling up frontier cells")

            for (cell in frontCells
                .sortedByDescending { frontierThreats[it] }
            ) {
                val frontcellLimit = limits[cell]!!
                // This makes limit attempts per cell. Any attempt that addPower refuses, or that would
                // raise the cell past its limit, is skipped without stopping the loop.
                for (i in 0 until frontcellLimit) {
                    if (getNewPower(cell) < frontcellLimit && addPower(cell)) logDebug("AiTest - +1 to ${cell.number}")
                }
            }
        }

        if (powerToDistribute > 0) {
            logDebug("AiTest - mitigating backside threats")

            while (true) {
                // Unlike the frontier phase, any backside cell below its limit qualifies, even
                // with zero threat.
                val friendsUnderThreat = backCells.filter { cell ->
                    val newPower = getNewPower(cell)
                    val frontcellLimit = limits[cell]!!
                    newPower < frontcellLimit
                }

                val backCell = friendsUnderThreat
                    .shuffled()
                    .maxByOrNull { cell -> backsideThreats[cell]!! - getNewPower(cell) } ?: break

                val powerAdded = addPower(backCell)
                if (powerAdded) {
                    logDebug("AiTest - +1 to ${backCell.number}")
                } else {
                    break
                }
            }
        }

        if (powerToDistribute > 0) {
            logDebug("AiTest - resorting to fallback power strategy")
        }

        // Whatever the ordered phases could not place is spent on random owned cells.
        while (powerToDistribute > 0) {
            addPower(cells.random())
        }

        val finish = System.currentTimeMillis()
        logDebug("AiTest - execute end in ${(finish - start) / 1000f} seconds")

        return powerMap
    }

    private fun calculateEnemyThreat(cell: Cell, player: Strategist): Double {
        check(cell.owner != player) { "Shouldn't be called for same players" }
        // Adding 2 gives even an empty cell a nonzero threat. A power-3 Hunter cell scores
        // (3+2)×1.5 = 7.5.
        val cellPower = cell.power + 2
        return cellPower * getEnemyPlayerThreat(cell.owner?.type)
    }

    private fun getEnemyPlayerThreat(playerType: PlayerType?) =
        when (playerType) {
            PlayerType.Dummy -> 1.2
            null,
            PlayerType.Kamikaze,
            PlayerType.DuellistLocal, PlayerType.DuellistRemote,
            PlayerType.Freak -> 1.0

            PlayerType.Human,
            PlayerType.Hunter, PlayerType.SmarterHunter, PlayerType.HunterDuels,
            PlayerType.Predator -> 1.5

            PlayerType.Villain -> 1.6
            PlayerType.Master -> 1.8
        }

    private fun calculateFrontierThreats(
        frontCell: Cell,
        threats: MutableMap<Cell, Double>
    ): Double {
        // Takes every cached region touching at least one enemy neighbour, and counts each region
        // once even if several of its cells touch frontCell.
        val neighborFrontierAreas = getAreasContainingCells(frontCell.enemies)

        var result = 0.0
        for (areaCells in neighborFrontierAreas) {
            val threat = calculateAreaThreat(areaCells, threats)
            result += threat
        }
        return result
    }

    private fun calculateFrontierNeeds(frontCell: Cell, threats: MutableMap<Cell, Double>): Int {
        // Sums the threats of directly adjacent enemies and truncates. Neighbours scoring 7.5 and
        // 3.0 give a need of 10.
        return frontCell.enemies.sumByDouble { cell -> threats[cell]!! }.toInt()
    }

    private fun calculateBacksideThreats(
        backCell: Cell,
        frontCells: Set<Cell>,
        threats: MutableMap<Cell, Double>
    ): Double {
        val enemies = mutableSetOf<Cell>()
        // Collects the enemies of every frontier neighbour into a set, so an enemy reached through
        // two frontier cells is counted once.
        backCell.neighbors
            .filter { neighbor -> frontCells.contains(neighbor) }
            .forEach { frontNeighbor ->
                frontNeighbor.enemies.forEach { enemy ->
                    enemies.add(enemy)
                }
            }

        val areaCells = getAreasContainingCells(enemies)

        return areaCells.sumByDouble { calculateAreaThreat(it, threats) }
    }

    private fun calculateFrontierLimit(frontCell: Cell, limits: MutableMap<Cell, Int>): Int {
        // For non-dead-end cells the limit is the cell's maximum power.
        return if (frontCell.isAtDeadEnd()) {
            val biggestArea = getBiggestDeadEnd(frontCell)
            val deadEndsAtBiggestArea = frontCell.friends
                .filter { cell -> cell.isAtDeadEnd() && containsAny(biggestArea, cell.enemies) }

            // if another dead end at the same area already got a limit, keep this cell at its current power
            if (deadEndsAtBiggestArea.any { limits[it] != null }) {
                frontCell.power
            } else {
                // With no adjacent region, biggestArea is empty and the limit becomes 1. A region
                // of 4 cells gives 5.
                biggestArea.size + 1
            }
        } else {
            frontCell.maxPower
        }
    }

    private fun calculateAreaThreat(area: Set<Cell>, threats: MutableMap<Cell, Double>): Double {
        var areaThreat = 0.0
        // The threat of a region is the sum of its cells' scores from execute.
        area.forEach { enemyCell ->
            areaThreat += threats[enemyCell]!!
        }
        return areaThreat
    }

    private fun findArea(player: Strategist, enemyCell: Cell): Set<Cell> {
        // A region found once is returned for all of its cells, so each region is collected only
        // once per turn.
        val area = enemyAreas.firstOrNull { area -> area.contains(enemyCell) }
        return if (area != null) {
            area
        } else {
            // The predicate accepts any neighbour not owned by player, so unowned cells can join a
            // region alongside enemy-owned ones.
            val newArea = collectRegion(enemyCell) { _, neighbor ->
                neighbor.owner != player
            }
            enemyAreas.add(newArea)
            newArea
        }
    }

    private fun getBiggestDeadEnd(frontCell: Cell) =
        enemyAreas
            .filter { area -> containsAny(area, frontCell.neighbors) }
            .maxByOrNull(Set<Cell>::size)
            ?: emptySet()

    private fun containsAny(area: Set<Cell>, cells: Iterable<Cell>) =
        cells.any { neighbor -> area.contains(neighbor) }

    private fun getAreasContainingCells(cells: Iterable<Cell>) =
        enemyAreas.filter { area -> cells.any { cell -> area.contains(cell) } }

    private fun Cell.isAtDeadEnd() =
        this.hasEnemies() && (cellToEnemyPower[this] == 0)

    private fun computeAllEnemyAreas(
        player: Strategist,
    ) {
        // Only the player's own cells get tallies, and these are what isAtDeadEnd reads.
        for (friendCell in player.cells) {
            val enemyCells = friendCell.enemies

            var enemyCount = 0
            var enemyPower = 0

            for (enemyCell in enemyCells) {
                // Sizes and powers add up once per touching enemy cell. A friend touching two
                // cells of a 4-cell region records a count of 8.
                val enemyGroupCells = findArea(player, enemyCell)

                enemyCount += enemyGroupCells.size
                enemyPower += enemyGroupCells.sumBy { it.power }
            }

            cellToEnemyArea[friendCell] = enemyCount
            cellToEnemyPower[friendCell] = enemyPower
        }
    }

    private fun mapForPrint(cells: Set<Cell>): List<String> {
        val map = mutableListOf<String>()
        for (cell in cells) {
            // Lists only cell numbers, in the set's iteration order.
            map += "${cell.number}"
        }
        return map
    }

    private fun mapForPrint(map: Map<Cell, *>): List<String> {
        val result = mutableListOf<String>()
        // Renders each entry as "number = value" for the debug log.
        map.forEach { (cell, v) ->
            result += "${cell.number} = $v"
        }
        return result
    }

    private fun printMap(name: String, map: Map<Cell, *>) {
        logDebug("AiTest - $name = ${mapForPrint(map)}")
    }

    private fun printSet(name: String, set: Set<Cell>) {
        logDebug("AiTest - $name = ${mapForPrint(set)}")
    }
}
