/*
 * Mutable pair of a cell number and the power added to it.
 */
package com.garvirel.influence.model.match

data class PowerData(
    var cellNumber: Int,
    var addPower: Int
)
