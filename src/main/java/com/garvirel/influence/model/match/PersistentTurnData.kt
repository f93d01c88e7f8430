/*
 * Contract for resetting, reading and mutating turn data tied to a match and turn.
 */
package com.garvirel.influence.model.match

interface PersistentTurnData {
    fun turnData(): TurnData
    fun init(matchId: String, currentTurn: Int)
    fun modify(block: (TurnData) -> Unit)
}
