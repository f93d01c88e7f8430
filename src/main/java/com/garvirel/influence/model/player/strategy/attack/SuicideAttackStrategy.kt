/*
 * Sets the power of every given cell to 0, then returns the first cell as the attacker.
 */
package com.garvirel.influence.model.player.strategy.attack

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.player.Strategist
import com.garvirel.influence.model.player.strategy.AttackStrategy
import unnamed.CellList

class SuicideAttackStrategy : AttackStrategy {

    override fun execute(
        cells: CellList<Cell>,
        fieldModel: FieldModel,
        player: Strategist
    ): Cell {
        // Cells are changed in place, so after the call the caller sees every passed cell at power
        // 0, not just the returned one.
        cells.forEach { it.power = 0 }
        return cells.first()
    }

    override fun cleanUp() {
        // empty
    }

}
