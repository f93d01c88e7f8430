/*
 * Narrows the candidates to unowned cells when any exist, otherwise keeps them all, and lets a
 * LazyEnemyStrategy choose among them.
 */
package com.garvirel.influence.model.player.strategy.enemy

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.Strategist
import com.garvirel.influence.model.player.strategy.EnemyStrategy
import unnamed.CellList

class GreyFirstLazyEnemyStrategy: EnemyStrategy {

    private val internal = LazyEnemyStrategy()
    private var tmpArray = CellList<Cell>()

    /**
     * execute only appends to tmpArray, so it is emptied here.
     */
    override fun cleanUp() {
        tmpArray.clear()

        internal.cleanUp()
    }

    override fun execute(cells: CellList<Cell>, fieldModel: FieldModel, player: Strategist): Cell? {
        // Grey cells are those without an owner.
        val grey = cells.filter { !it.hasOwner() }

        val chosen = if (grey.isNotEmpty()) grey else cells

        for (c in chosen) {
            tmpArray.add(c)
        }

        return internal.execute(tmpArray, fieldModel, player)
    }

    override fun prepare(cell: Cell, match: Match) {
        super.prepare(cell, match)
    }

}
