/*
 * Picks an enemy cell for an attacker by scoring each candidate as a weighted sum of five terms
 * and returning the highest score. prepare must run first, because scoring reads the attacker and
 * match from lateinit fields. execute calls evaluate, which refills the shared evaluations list,
 * then scans that list; cleanUp empties it.
 */
package com.garvirel.influence.model.player.strategy.enemy

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.Strategist
import com.garvirel.influence.model.player.strategy.EnemyStrategy
import unnamed.ArrayIterables
import unnamed.ListUtils
import unnamed.SettingsProvider
import unnamed.CellList

class FactorsEnemyStrategy(
    private val factors: EnemyFactors = EnemyFactors.DEFAULT
) : EnemyStrategy {

    /**
     * Weights multiplied into each scoring term; DEFAULT weights every term equally at 1.
     */
    data class EnemyFactors(
        val power: Float,
        val maxPower: Float,
        val winChance: Float,
        val enemyPlayerPower: Float,
        val enemyAreaSize: Float,
    ) {
        companion object {
            val DEFAULT = EnemyFactors(
                power = 1f,
                maxPower = 1f,
                winChance = 1f,
                enemyPlayerPower = 1f,
                enemyAreaSize = 1f
            )
        }
    }

    data class Evaluation(val cell: Cell, val value: Float)

    private lateinit var attacker: Cell
    private lateinit var match: Match
    /**
     * evaluate clears and refills this on each execute, so it holds only the latest candidates.
     */
    private val evaluations = ArrayList<Evaluation>()

    /**
     * Counts the cells collectArea gathers from the enemy, with the predicate rejecting neighbours
     * that share the attacker's owner.
     */
    private fun calculateEnemyAreaSize(enemy: Cell): Int {
        return SettingsProvider.collectArea(enemy) { _, neighbour -> !neighbour.hasSameOwner(attacker) }.size
    }

    /**
     * Unowned cells score 0; otherwise, if ListUtils.count gives 3 and 12 field cells are owned,
     * the result is 0.25.
     */
    private fun calculateEnemyPlayerPower(enemy: Cell, fieldModel: FieldModel): Float {
        if (!enemy.hasOwner()) {
            return 0f
        }

        val cells = enemy.owner.cells
        val enemyPlayerPower = ListUtils.count(cells)
        val totalPlayersPower = fieldModel.cells.count { it.hasOwner() }

        return enemyPlayerPower / totalPlayersPower.toFloat()
    }

    private fun evaluate(cells: CellList<Cell>, model: FieldModel, strategist: Strategist) {
        evaluations.clear()

        // each cell is evaluated only once, keyed by its number
        val set = mutableSetOf<Int>()

        for (cell in ArrayIterables.iterate(cells)) {
            // A repeated cell number keeps only its first occurrence.
            if (!set.contains(cell.number)) {
                set.add(cell.number)
                val value = evaluateEnemyCell(cell, model, strategist)
                val evaluation = Evaluation(cell, value)
                evaluations.add(evaluation)
            }
        }
    }

    private fun evaluateEnemyCell(
        enemy: Cell,
        fieldModel: FieldModel,
        player: Strategist
    ): Float {
        // With DEFAULT, power 2, maxPower 4, win chance 0.5, player share 0.25 and area 3 sum to
        // 9.75.
        return sum(
            enemy.power * factors.power,
            enemy.maxPower * factors.maxPower,
            match.fieldController.winChanceCalculator().winChance(attacker, enemy) * factors.winChance,
            calculateEnemyPlayerPower(enemy, fieldModel) * factors.enemyPlayerPower,
            calculateEnemyAreaSize(enemy) * factors.enemyAreaSize
        )
    }

    private fun sum(vararg values: Float): Float {
        return values.sum()
    }

    override fun cleanUp() {
        evaluations.clear()
    }

    override fun execute(cells: CellList<Cell>, fieldModel: FieldModel, player: Strategist): Cell? {
        evaluate(cells, fieldModel, player)

        var best: Evaluation? = null

        for (evaluation in evaluations) {
            // The strict comparison keeps the earliest of equal scores; with no candidates best
            // stays null and execute returns null.
            if (best == null || best.value.compareTo(evaluation.value) < 0) {
                best = evaluation
            }
        }

        return best?.cell
    }

    override fun prepare(attacker: Cell, match: Match) {
        this.attacker = attacker
        this.match = match
    }

}
