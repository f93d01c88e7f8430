/*
 * Plays a Dummy against Freak match to turn 2 with a MatchSaver attached, then loads it through a
 * second saver of the same name. The turn, settings, field and cell counts must all match. finish
 * then drops the save.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.controller.MatchSaver
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.PlayerType.Dummy
import com.garvirel.influence.model.player.PlayerType.Freak
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class SaveResumeTest {
    init { Headless.start() }

    /**
     * Each cell as number, owner, power, max power and sorted neighbour numbers, so neighbour
     * order does not matter.
     */
    private fun Match.snapshot() = fieldController.model.cells.map { cell ->
        listOf(cell.number, cell.owner?.number, cell.power, cell.maxPower, cell.neighbors.map { it.number }.sorted())
    }

    @Test
    fun aMatchSavedAtATurnResumesWithTheSameFieldOwnersAndPowers() {
        val settings = settings(Dummy, Freak)
        val saver = MatchSaver("resume-test")
        val match = Match(settings, field(settings), saver)
        saver.attach(match)
        // One frame at a time, so the loop stops as soon as turn 2 is reached; the isEnded check
        // stops it if the match ends first.
        while (match.turn < 2 && !match.isEnded) match.play(1) // each new turn is saved

        // A new saver reads back what the first one wrote.
        val resumed = MatchSaver("resume-test").getSavedMatch()!!
        assertEquals(2, resumed.turn)
        assertEquals(settings, resumed.settings)
        assertEquals(match.snapshot(), resumed.snapshot())
        assertEquals(match.pm.players.map { it.cells.size }, resumed.pm.players.map { it.cells.size })

        saver.finish()
        // After finish, no saved match is left.
        assertNull(saver.savedMatch)
    }
}
