/*
 * Top-level container holding a type string and the list of features it groups.
 */
package com.garvirel.influence.backend.response

data class GeoCollection(
    val type: String,
    val features: List<GeoFeature>
)
