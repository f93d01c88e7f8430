/*
 * Plays whole matches between AI strategy sets, and steps single phases by hand to check two AI
 * rules: giving up power that has no room, and a weak AI uniting with the current player. Each
 * test builds settings and a smoothed field through the shared helpers and wraps them in a Match.
 * The tests then either run frames with play or drive the match with switchPhase, act and
 * nextCurrentPlayer. Headless is started in the initializer so logging and preferences exist
 * before any Match is built.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.Player
import com.garvirel.influence.model.player.PlayerType.*
import com.garvirel.influence.model.player.unite.UnionsListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.Experiments
import unnamed.MatchEnvironment

class AiMatchTest {
    init { Headless.start() }

    @Test
    fun eachStrategySetPlaysToAWinner() {
        // Each list is one match; the last has four players, so a winner needs three eliminations
        // within the frame budget.
        for (types in listOf(listOf(Dummy, Freak), listOf(Hunter, Kamikaze), listOf(SmarterHunter, Villain),
            listOf(Predator, HunterDuels), listOf(Hunter, Dummy, Freak, Villain))) {
            val settings = settings(*types.toTypedArray())
            // play returns as soon as the match has ended, so 50,000 frames is only a ceiling; the
            // asserts check that it did end with one player left.
            val match = Match(settings, field(settings), MatchEnvironment.create()).play(50_000)
            assertTrue("$types ended", match.isEnded)
            assertEquals(1, match.pm.numberOfPlayerInGame)
        }
    }

    @Test
    fun masterSearchPlaysToAWinner() {
        val settings = settings(Master, Dummy)
        // Each of up to 20,000 frames is followed by a 5 ms sleep, so a long match can keep this
        // test running for up to about 100 seconds.
        val match = Match(settings, field(settings), MatchEnvironment.create()).play(20_000, frameMillis = 5)
        assertTrue(match.isEnded)
        assertEquals(1, match.pm.numberOfPlayerInGame)
    }

    @Test
    fun anAiWhoseCellsAreFullGivesUpThePowerItCannotPlace() {
        // The experiment flag is global, so finally switches it back off to keep it out of the
        // other tests.
        Experiments.EXP_POWER_CELLS.enabled = true
        try {
            val settings = settings(Kamikaze, Dummy)
            val match = Match(settings, field(settings), MatchEnvironment.create())
            val kamikaze = match.pm.current()
            // Filling every cell to maxPower leaves nowhere for the unit that the mods hand out.
            kamikaze.cells.forEach { it.power = it.maxPower }
            // the cells' mods give one unit at least, though no cell has room for it
            match.switchPhase()
            assertEquals(1, kamikaze.powerToDistribute)
            // Up to 100 frames of 0.05 s each; the power phase has to end on its own, since no
            // cell can take the unit.
            repeat(100) { if (match.isInPowerPhase) match.act(0.05f) }
            assertTrue(match.isInAttackPhase)
        } finally {
            Experiments.EXP_POWER_CELLS.enabled = false
        }
    }

    @Test
    fun aWeakAiJoinsTheCurrentPlayerWhenALeaderGrows() {
        // Four players with unions on; slots 1 to 3 are destructured below as boss, current and
        // candidate, and the human in slot 0 is skipped.
        val settings = settings(Human, Hunter, Dummy, Freak).apply { unions = true }
        val match = Match(settings, field(settings), MatchEnvironment.create())
        val (_, boss, current, candidate) = match.pm.players.toList()
        // Twelve passes over four players make three rounds, which brings the match to turn 3.
        repeat(3 * 4) { match.pm.nextCurrentPlayer() }
        assertEquals(3, match.turn)
        val free = match.fieldController.model.cells.filter { !it.hasOwner() }
        // Twelve free cells at power 3 make boss the leader that has grown.
        free.take(12).forEach { it.owner = boss; it.power = 3 }
        // current is set after the turns are passed, so the phase switch below runs for it.
        match.pm.setCurrent(current)
        var joined: Player? = null
        // The listener only records who united; candidate's one start cell then moves to current,
        // which gives it 2 cells.
        match.unionsListener = object : UnionsListener {
            override fun onPlayersUnited(united: Player, current: Player, cells: List<Cell>) { joined = united }
        }
        match.switchPhase()
        assertSame(candidate, joined)
        assertEquals(0, candidate.cells.size)
        assertEquals(2, current.cells.size)
    }
}
