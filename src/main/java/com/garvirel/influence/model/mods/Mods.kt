/*
 * Sealed set of cell mods, where each value is a power change.
 */
package com.garvirel.influence.model.mods

sealed class Mods {
    data class TriplePower(val value: Int = 3) : Mods()
    data class Power(val value: Int = 1) : Mods()
    data class SubsPower(val value: Int = -1) : Mods()
    class NoPower : Mods()
}
