/*
 * Spends a player's power budget greedily, one unit at a time, on whichever cell currently scores
 * highest. prepare clears the scores and takes the budget from the player. execute then rescores
 * every cell into the shared evaluations list and calls addPower on the best one, repeating until
 * powerToDistribute reaches zero, and returns powerMap.
 */
package com.garvirel.influence.model.player.strategy.power

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.player.Strategist
import unnamed.asIterable
import unnamed.CellList

class FactorsPowerStrategy(
    private val factors: PowerFactors = PowerFactors.DEFAULT
) : BasicPowerStrategy() {

    data class PowerFactors (
        val power: Float,
        val maxPower: Float,
        val numberOfEnemies: Float,
        val powerOfEnemies: Float,
        val enemyArea: Float,
        val powerOfEnemyArea: Float,
    ) {
        companion object {
            val DEFAULT = PowerFactors(1f, 1f, 1f, 1f, 1f, 1f)

        }
    }

    data class Evaluation(val cell: Cell, val value: Float)

    private val evaluations = mutableListOf<Evaluation>()

    private fun evaluate(cells: CellList<Cell>, model: FieldModel) {
        evaluations.clear()

        cells.asIterable().forEach { cell ->
            val value = evaluateCell(cell, cells, model)
            val evaluation = Evaluation(cell, value)
            evaluations.add(evaluation)
        }
    }

    /**
     * A cell whose new power has reached maxPower scores 0. Otherwise the score is a weighted sum:
     * with DEFAULT factors, new power 3 and maxPower 8 give 3*1 + 8*1 = 11.
     */
    private fun evaluateCell(cell: Cell, cells: CellList<Cell>, fieldModel: FieldModel): Float {
        if (getNewPower(cell) >= cell.maxPower) return 0f

        val value = getNewPower(cell) * factors.power + cell.maxPower * factors.maxPower
        return value
    }

    private fun sum(vararg values: Float): Float {
        return values.sum()
    }

    override fun cleanUp() {
        evaluations.clear()
    }

    override fun execute(
        cells: CellList<Cell>,
        fieldModel: FieldModel,
        player: Strategist
    ): Map<Cell, Int> {
        while (powerToDistribute > 0) {
            evaluate(cells, fieldModel)
            // On equal top scores, maxByOrNull picks the first cell. On an empty cell list it
            // returns null and the !! throws.
            val best = evaluations.maxByOrNull { it.value }!!
            addPower(best.cell)
        }

        return powerMap
    }

    override fun prepare(player: Strategist) {
        evaluations.clear()
        powerToDistribute = player.powerToDistribute
    }
}
