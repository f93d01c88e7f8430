package com.garvirel.influence.backend.response

/**
 * Reading vertices throws when coordinates is empty; construction does not check this.
 */
data class PolygonGeometry(
    val type: String,
    val coordinates: List<List<FloatArray>>
) {
    // The outer ring of the polygon
    val vertices get() = coordinates[0]
}
