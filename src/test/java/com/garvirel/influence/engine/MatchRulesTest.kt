/*
 * Checks match rules on a Human against Dummy match: when the stuck check fires, when the match
 * counts as ended or won, and where power may be placed. The private helper builds a fresh match
 * for each case.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.PlayerType.Dummy
import com.garvirel.influence.model.player.PlayerType.Human
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.MatchEnvironment

class MatchRulesTest {
    init { Headless.start() }

    private fun match(): Match {
        val settings = settings(Human, Dummy)
        return Match(settings, field(settings), MatchEnvironment.create())
    }

    @Test
    fun theStuckCheckComesOnceAfterItsTurnsOnAHumanTurn() {
        val match = match()
        val checks = mutableListOf<Int>()
        while (match.turn < 21) {
            // checkStuck answers true only once at a check turn: the second call in the same turn
            // must return false.
            if (match.checkStuck()) checks += match.turn
            assertFalse(match.checkStuck())
            // Passes the turn on; with two players, turn counts up once per round.
            match.pm.nextCurrentPlayer()
        }
        assertEquals(listOf(10, 20), checks) // SMALL checks every 10 turns
    }

    @Test
    fun theMatchEndsWithTheHumanOutOrWhenForced() {
        val match = match()
        assertFalse(match.isEnded)
        val (human, ai) = match.pm.players
        // Handing all of the human's cells to the AI ends the match as a loss, with no turn
        // played.
        human.cells.toList().forEach { it.owner = ai }
        assertTrue(match.isEnded && !match.isWon)

        val forced = match()
        // forceWin ends the match as won without any play, and result reports the win too.
        forced.forceWin()
        assertTrue(forced.isWon)
        assertTrue(forced.result.win)
    }

    @Test
    fun powerGoesOnlyIntoOwnCellsWithRoomInThePowerPhase() {
        val match = match()
        val fc = match.fieldController
        val cell = match.pm.current().cells.single()
        // Refused because the match is still in the attack phase.
        assertFalse(fc.powerCell(cell)) // attack phase
        match.switchPhase()
        // An enemy cell is refused in the power phase.
        assertFalse(fc.powerCell(cell.enemies.first()))
        cell.power = cell.maxPower
        // A full cell is refused.
        assertFalse(fc.powerCell(cell))
        cell.power = 1
        assertTrue(fc.powerCell(cell))
        // One accepted unit uses up the whole income of the single cell.
        assertEquals(0, match.pm.current().powerToDistribute)
    }
}
