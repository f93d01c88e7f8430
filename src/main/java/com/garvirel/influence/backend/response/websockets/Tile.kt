/*
 * Cell state sent by CellUpdate and inside MapState; newColor alone may be null.
 */
package com.garvirel.influence.backend.response.websockets

data class Tile(
    val id: String,
    val currentColor: String,
    val newColor: String?,
)
