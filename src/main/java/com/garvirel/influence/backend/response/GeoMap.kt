/*
 * Serializable mapping from string keys to tile data, defaulting to an empty LinkedHashMap so
 * iteration follows insertion order.
 */
package com.garvirel.influence.backend.response

import kotlinx.serialization.Serializable

@Serializable
data class GeoMap(
    val data: Map<String, TileData> = LinkedHashMap()
)
