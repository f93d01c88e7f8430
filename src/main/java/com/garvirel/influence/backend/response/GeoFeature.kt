/*
 * Single feature that joins a polygon geometry with that cell's properties under a type string.
 */
package com.garvirel.influence.backend.response

data class GeoFeature(
    val type: String,
    val geometry: PolygonGeometry,
    val properties: GeoCellProperties
)
