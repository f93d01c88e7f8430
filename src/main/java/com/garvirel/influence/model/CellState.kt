/*
 * Per-cell data whose fields all default to 0; only power and ownerNumber can change.
 */
package com.garvirel.influence.model

data class CellState(
	val unitsX: Int = 0,
	val unitsY: Int = 0,
	val number: Int = 0,
	var power: Int = 0,
	val maxPower: Int = 0,
	var ownerNumber: Int = 0
)
