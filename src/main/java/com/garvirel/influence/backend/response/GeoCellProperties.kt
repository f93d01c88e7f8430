/*
 * Attributes of one map cell: its numeric id, the ids of neighbouring cells, a type label, a
 * height and a state code.
 */
package com.garvirel.influence.backend.response

data class GeoCellProperties(
    val id: Int,
    val neighbors: List<Int>,
    val type: String,
    val height: Int,
    val state: Int
)
