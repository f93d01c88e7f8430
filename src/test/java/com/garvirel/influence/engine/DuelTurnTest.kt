/*
 * Plays one duel turn for the local side, attack then power, and checks what the duel's persistent
 * turn data kept. It also checks that replaying that data on the restored initial match gives the
 * same field. Finally, a server match state must rebuild the duel for the right side. The saver
 * stores the initial match before any move, and both restoreInitial and the raw "initial" slot
 * depend on that order.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.backend.response.duels.DuelsMatchState
import com.garvirel.influence.backend.response.duels.MatchStatus
import com.garvirel.influence.controller.MatchSaver
import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.match.PersistentTurnDataImpl
import com.garvirel.influence.model.player.duels.DuellistLocalPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.MatchFactory

class DuelTurnTest {
    init { Headless.start() }

    /**
     * Each cell becomes [owner number or null, power], so two matches are compared by field
     * content rather than by identity.
     */
    private fun Match.owners() = fieldController.model.cells.map { listOf(it.owner?.number, it.power) }

    @Test
    fun aDuelTurnIsRecordedAndReplayed() {
        // localFirst makes the local duellist the current player at the start, which the cast
        // below relies on.
        val settings = MatchSettings(fieldSize = FieldSize.SMALL).apply { forceDuelsSettings("duel-1", localFirst = true) }
        val saver = MatchSaver("duel-test")
        val match = Match(settings, field(settings), saver)
        saver.storeInitial(match)
        val local = match.pm.current() as DuellistLocalPlayer
        val start = local.cells.single()
        val fc = match.fieldController

        fc.onCellClicked(start)
        // The first free neighbour of the single start cell is attacked, and the kept data must
        // show it as a win.
        fc.onCellClicked(start.enemies.first { !it.hasOwner() })
        match.switchPhase()
        assertEquals(2, local.powerToDistribute) // the biggest own area
        // Clicking each own cell spends the income; the kept powerData must then add up to the
        // same 2 units.
        local.cells.forEach { fc.onCellClicked(it) }

        // Reads back from the "duels" store what the turn wrote for match "duel-1" at index 0.
        val kept = PersistentTurnDataImpl("duels").apply { init("duel-1", 0) }.turnData()
        assertEquals(1, kept.attackData.size)
        assertTrue(kept.attackData[0].isWin)
        assertEquals(2, kept.powerData.sumOf { it.addPower })

        val replayed = saver.restoreInitial()!!
        (replayed.pm.current() as DuellistLocalPlayer).restoreTurn()
        assertEquals(match.owners(), replayed.owners())

        // the server's state rebuilds the duel for the side whose turn it is, here the local second
        val state = DuelsMatchState("duel-1", saver.getRawSlotContent("initial"), 1, false, MatchStatus.STARTED,
            true, 0, 0, null, null, null, 0, null, null)
        val rebuilt = MatchFactory.instance().create(state)
        assertTrue(rebuilt.pm.current() is DuellistLocalPlayer && rebuilt.pm.current().number == 1)
    }
}
