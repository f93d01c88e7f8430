/*
 * Contract that maps cells to integer amounts. prepare and cleanUp default to no-ops, so
 * implementations only override the hooks they need around execute.
 */
package com.garvirel.influence.model.player.strategy

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.player.Strategist
import unnamed.CellList

interface PowerStrategy: Strategy {
    fun prepare(player: Strategist) {
        // empty
    }
    override fun cleanUp() {
        // empty
    }
    fun execute(
        cells: CellList<Cell>,
        fieldModel: FieldModel,
        player: Strategist
    ): Map<Cell, Int>
}
