/*
 * Contract for picking a cell from the given list. Callers may first pass the attacking cell and
 * the match to prepare, which does nothing unless an implementation overrides it.
 */
package com.garvirel.influence.model.player.strategy

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.Strategist
import unnamed.CellList

interface EnemyStrategy: Strategy {
    fun prepare(
        attacker: Cell,
        match: Match
    ) {
        // empty
    }
    fun execute(
        cells: CellList<Cell>,
        fieldModel: FieldModel,
        player: Strategist
    ): Cell?
}
