/*
 * Enumerates three battle options: attack, defend or none.
 */
package com.garvirel.influence.backend.response

enum class BattleOption {
    ATTACK, DEFEND, NONE
}
