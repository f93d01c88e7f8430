/*
 * Mutable record of one cell's number, its power before and after, and damage produced.
 */
package com.garvirel.influence.model.match

data class CellData(
    @JvmField var cellNumber: Int,
    @JvmField var powerBefore: Int,
    @JvmField var powerAfter: Int,
    @JvmField var damageProduced: Int
)
