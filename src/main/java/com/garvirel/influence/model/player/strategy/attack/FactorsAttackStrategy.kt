/*
 * Picks the attacker by giving each cell a weighted score from its power and maxPower and
 * returning the highest-scoring cell. The evaluations list is cleared and refilled on every
 * execute, so earlier calls leave no trace. cleanUp empties it between uses.
 */
package com.garvirel.influence.model.player.strategy.attack

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.player.Strategist
import com.garvirel.influence.model.player.strategy.AttackStrategy
import unnamed.CellList

class FactorsAttackStrategy(
    private val factors: AttackFactors = AttackFactors.DEFAULT
): AttackStrategy {

    private val evaluations = mutableListOf<Evaluation>()
    private fun evaluate(cells: CellList<Cell>, fieldModel: FieldModel) {
        evaluations.clear()
        for (cell in cells) {
            val evaluation = evaluateCell(cell, cells, fieldModel)
            evaluations.add(Evaluation(cell, evaluation))
        }
    }

    private fun evaluateCell(
        cell: Cell,
        cells: CellList<Cell>,
        fieldModel: FieldModel,
    ): Float {
        // Cells that cannot attack score 0, so they win only if no other cell scores higher.
        if (!cell.canAttack()) return 0f
        // With the DEFAULT weights, a cell with power 3 and maxPower 5 scores 8.
        return cell.power * factors.power +
                cell.maxPower * factors.maxPower
    }

    override fun execute(
        cells: CellList<Cell>,
        fieldModel: FieldModel,
        player: Strategist
    ): Cell {
        evaluate(cells, fieldModel)
        // maxByOrNull keeps the first of equal scores, so ties go to the earlier cell in the list.
        return evaluations.maxByOrNull { it.value }!!.cell
    }

    override fun cleanUp() {
        evaluations.clear()
    }

    data class Evaluation(
        val cell: Cell,
        val value: Float
    )

    data class AttackFactors(
        val power: Float,
        val maxPower: Float
    ) {
        companion object {
            val DEFAULT = AttackFactors(
                power = 1f,
                maxPower = 1f
            )
         }
    }
}
