/*
 * Holds one turn's fight and power records in mutable lists; empty() returns a fresh instance with
 * new lists.
 */
package com.garvirel.influence.model.match

import com.google.gson.GsonBuilder

data class TurnData(
    val attackData: MutableList<FightData>,
    val powerData: MutableList<PowerData>
) {

    override fun toString(): String {
        // Builds a new Gson on each call and prints pretty JSON after a colon and newline.
        return GsonBuilder().setPrettyPrinting().create().toJson(this).let { ":\n$it" }
    }

    companion object {
        fun empty(): TurnData {
            return TurnData(arrayListOf(), arrayListOf())
        }
    }
}
