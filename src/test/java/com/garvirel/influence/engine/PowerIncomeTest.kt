/*
 * Checks how each calculator from PowerCalculatorFactory (default, duels and cellMods) turns a
 * player's cells into income. Each test lays out a straight row of cells, each with a maximum of
 * 8, linked only to their neighbours. Income then depends only on the powers and mods given. Mods
 * live in CellMods apart from the cells, so they are cleared after each test and also in the
 * middle of one.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.Router
import com.garvirel.influence.model.mods.CellMods
import com.garvirel.influence.model.mods.Mods
import com.garvirel.influence.model.mods.addMod
import com.garvirel.influence.model.player.HumanPlayer
import com.garvirel.influence.model.player.power.PowerCalculatorFactory
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.CellList
import unnamed.ThemeProvider

class PowerIncomeTest {
    /**
     * One human player is reused by every row.
     */
    private val player = HumanPlayer(0, ThemeProvider.getDefaultPlayerColors()[0])

    /** Cells 0..5 in a row; the player owns those with a power given, grey cells are null. */
    private fun row(vararg powers: Int?): List<Cell> {
        // The player's cell list is emptied first so each row starts it afresh.
        player.cells.clear()
        val field = FieldModel()
        field.cells = CellList()
        field.router = Router()
        powers.forEachIndexed { i, power ->
            field.cells.add(Cell.obtainCell(i, i, 0, power ?: 0, 8, if (power == null) null else player))
            // Only i-1 and i are linked, so the cells form a chain.
            if (i > 0) field.router.add(i - 1, i)
        }
        // updateLists runs after all cells and links are in.
        field.updateLists()
        return field.cells.toList()
    }

    @After
    fun clearMods() = CellMods.clear()

    @Test
    fun oneUnitPerCellWithinTheCapacityLeft() {
        row(1, 2, 3)
        // Three owned cells, each with room, give 3.
        assertEquals(3, PowerCalculatorFactory.default.calculate(player))
        row(8, 7, 8)
        // With a maximum of 8, only the 7 has room, so the income is 1.
        assertEquals(1, PowerCalculatorFactory.default.calculate(player))
    }

    @Test
    fun duelsGiveTheBiggestAreaAndMarkIt() {
        val cells = row(1, 1, 1, null, 1, 1)
        // 1,1,1, grey, 1,1 makes areas of 3 and 2; duels pays the size of the bigger area and
        // marks only its cells.
        assertEquals(3, PowerCalculatorFactory.duels.calculate(player))
        assertEquals(listOf(true, true, true, false, false, false), cells.map { it.bringsPower })
    }

    @Test
    fun modsAddUpAndGiveAtLeastOne() {
        val cells = row(1, 1, 1)
        cells[0].addMod(Mods.Power())
        cells[1].addMod(Mods.TriplePower())
        // Power gives 1, TriplePower 3 and the plain cell 1, for 5 in all.
        assertEquals(1 + 3 + 1, PowerCalculatorFactory.cellMods.calculate(player))
        CellMods.clear()
        cells.forEach { it.addMod(Mods.NoPower()) }
        // NoPower on every cell leaves nothing, but the income is still 1.
        assertEquals(1, PowerCalculatorFactory.cellMods.calculate(player))
    }
}
