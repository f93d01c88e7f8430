/*
 * Global registry that maps each cell to its list of mods, shared by all callers until clear()
 * wipes it.
 */
package com.garvirel.influence.model.mods

import com.garvirel.influence.model.Cell

object CellMods {

    private val modifications = mutableMapOf<Cell, MutableList<Mods>>()

    fun add(cell: Cell, mod: Mods) {
        // A cell's first mod creates its list, and later mods are appended in the order they are
        // added.
        modifications[cell] = (modifications[cell] ?: mutableListOf())
            .also { it.add(mod) }
    }

    fun clear() {
        modifications.clear()
    }

    fun getAll(cell: Cell): List<Mods>? {
        return modifications[cell]
    }

}
