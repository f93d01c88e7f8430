/*
 * Extension functions that send every Cell mod read and write through the shared CellMods
 * registry.
 */
package com.garvirel.influence.model.mods

import com.garvirel.influence.model.Cell

fun Cell.addMod(mod: Mods) {
    CellMods.add(this, mod)
}

fun Cell.allMods(): List<Mods>? {
    return CellMods.getAll(this)
}

inline fun <reified M : Mods> Cell.getMods(): List<M> {
    // Gives an empty list instead of null when the cell has no mods.
    return CellMods.getAll(this)?.filterIsInstance<M>() ?: listOf()
}

inline fun <reified M : Mods> Cell.hasMod(): Boolean {
    return CellMods.getAll(this)?.any { it is M } == true
}
