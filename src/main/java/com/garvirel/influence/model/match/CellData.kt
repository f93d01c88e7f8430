package com.garvirel.influence.model.match

/**
 * Power of one cell before and after a fight; damageProduced feeds FightData.damageDelta.
 */
data class CellData(
    var cellNumber: Int,
    var powerBefore: Int,
    var powerAfter: Int,
    var damageProduced: Int
)
