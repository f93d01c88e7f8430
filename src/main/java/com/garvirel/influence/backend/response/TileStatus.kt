/*
 * Lists the four states a tile can be in.
 */
package com.garvirel.influence.backend.response

enum class TileStatus {
    ATTACKED,
    TARGET,
    IDLE,
    COOLDOWN
}
