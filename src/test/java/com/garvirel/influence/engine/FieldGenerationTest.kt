/*
 * Builds a field for every size, mirrored and not, and checks its shape. All cells must be
 * reachable from the first cell, there must be five distinct start positions that exist as cells,
 * and neighbour links must go both ways. Each cell must also have a mirror, or the field must have
 * the size's exact cell count.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.MatchSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.collectArea

class FieldGenerationTest {
    init { Headless.start() }

    @Test
    fun eachSizeRandomAndSymmetricIsConnectedWithDistinctStarts() {
        for (size in FieldSize.values()) for (symmetric in listOf(true, false)) {
            val field = field(MatchSettings(fieldSize = size, symmetry = symmetric))
            val cells = field.cells.toList()
            // collectArea with a filter that accepts everything floods out from cell 0; its size
            // equals the cell count only if the field is one connected piece.
            assertEquals("$size connected", cells.size, collectArea(cells[0]) { _, _ -> true }.size)
            assertEquals(5, field.startPositions.toSet().size)
            field.startPositions.forEach { assertNotNull(field.getCell(it)) }
            // Neighbour links must be symmetric: if a cell lists b, then b lists the cell.
            cells.forEach { cell -> assertTrue(cell.neighbors.all { cell in it.neighbors }) }
            if (symmetric) {
                // every cell has its mirror across the middle row
                cells.forEach { assertNotNull(field.getCell(it.unitsX, field.maxCellsY - 1 - it.unitsY)) }
            } else {
                // Only the non-mirrored fields are held to the size's cell count.
                assertEquals(size.info().cellsCount, cells.size)
            }
        }
    }
}
