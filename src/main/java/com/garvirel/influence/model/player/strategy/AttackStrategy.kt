/*
 * Contract for picking an attacking cell from the given cells and field. The return type allows
 * null, so callers must handle that case.
 */
package com.garvirel.influence.model.player.strategy

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.player.Strategist
import unnamed.CellList

interface AttackStrategy: Strategy {
    fun execute(
        cells: CellList<Cell>,
        fieldModel: FieldModel,
        player: Strategist
    ): Cell?
}
