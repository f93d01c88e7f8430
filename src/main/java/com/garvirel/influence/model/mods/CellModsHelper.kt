/*
 * Works out each cell's power from its mods and randomly places mods at match start. placeMods
 * clears and refills the shared CellMods registry, and getPowerChange reads it back.
 */
package com.garvirel.influence.model.mods

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.model.MatchType
import unnamed.Experiments.EXP_POWER_CELLS
import kotlin.random.Random

object CellModsHelper {

    fun getPowerChange(cell: Cell): Int {
        var powerChange = 0
        val mods = cell.allMods()

        // cells without any mods give the default power of one
        if (mods == null) {
            powerChange += 1
            return powerChange
        }

        // Adds up every mod's value, so Power plus TriplePower gives 4 and a cell with only
        // NoPower gives 0.
        mods.reversed().forEach {
            powerChange += when (it) {
                is Mods.TriplePower -> it.value
                is Mods.Power -> it.value
                is Mods.NoPower -> 0
                is Mods.SubsPower -> it.value
            }
        }
        return powerChange
    }

    fun placeMods(model: FieldModel, matchSettings: MatchSettings) {
        // Clearing first drops the previous match's mods, even when the checks below skip
        // placement and every cell falls back to 1.
        CellMods.clear()

        if (matchSettings.type != MatchType.SINGLE || !EXP_POWER_CELLS.enabled) return

        // Start cells get one Power each, and the filter below leaves them out of the random pass.
        model.startPositions.forEach { pos ->
            model.getCell(pos).addMod(Mods.Power())
        }

        for (cell in model.cells.filter { it.number !in model.startPositions }.shuffled()) {
            val rand = Random.nextFloat()

            // nextFloat falls in [0,1), giving about 60% NoPower, 35% Power and 5% TriplePower;
            // the last branch takes every remaining roll.
            when {
                rand < 0.6f -> cell.addMod(Mods.NoPower())
                rand < 0.95f -> cell.addMod(Mods.Power())
                rand < 1f -> cell.addMod(Mods.TriplePower())
            }
        }
    }
}
