/*
 * Lists the three map states; status data falls back to LOADING when none is given.
 */
package com.garvirel.influence.backend.response

enum class GlobalMapStatus {
    GAME, LOADING, MESSAGE,
}
