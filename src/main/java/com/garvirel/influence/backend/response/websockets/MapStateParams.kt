/*
 * Payload of ServerMessage.MapState, sending a whole list of Tile values under cell.
 */
package com.garvirel.influence.backend.response.websockets

data class MapStateParams(
    val cell: List<Tile>,
)
