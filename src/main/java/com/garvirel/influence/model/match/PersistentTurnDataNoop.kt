/*
 * Ignores init and every change; each read returns a new empty TurnData.
 */
package com.garvirel.influence.model.match

class PersistentTurnDataNoop : PersistentTurnData {
    override fun turnData(): TurnData = TurnData.empty().copy()

    override fun init(matchId: String, currentTurn: Int) {}

    override fun modify(block: (TurnData) -> Unit) {}
}
