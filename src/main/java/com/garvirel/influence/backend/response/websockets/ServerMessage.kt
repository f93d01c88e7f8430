/*
 * Closed set of server messages, each fixing a type tag and a typed params payload, so a when over
 * it can cover all four.
 */
package com.garvirel.influence.backend.response.websockets

sealed class ServerMessage<T>(val type: String) {
    abstract val params: T

    class Popup(override val params: PopupParams): ServerMessage<PopupParams>("popup") {
    }

    class Task(override val params: TaskParams): ServerMessage<TaskParams>("task") {
    }

    /**
     * CellUpdate sends one Tile directly as params, while MapState wraps a list in MapStateParams.
     */
    class CellUpdate(override val params: Tile): ServerMessage<Tile>("cellUpdate") {
    }

    class MapState(override val params: MapStateParams): ServerMessage<MapStateParams>("mapState") {
    }
}
