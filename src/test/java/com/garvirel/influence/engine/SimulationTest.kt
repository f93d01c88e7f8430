/*
 * Runs a SimulationRunner batch of two Dummy against Freak matches and checks its results and log
 * lines. The runner calls the given block once per match. The block plays the match, reports each
 * lost player through recordLoseTurn, and ends with onMatchFinished. The log lines are read from
 * Headless.logs.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.PlayerType.Dummy
import com.garvirel.influence.model.player.PlayerType.Freak
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.MatchEnvironment
import unnamed.SimulationRunner
import unnamed.TestSet

class SimulationTest {
    init { Headless.start() }

    @Test
    fun aBatchOfAiMatchesReportsItsResults() {
        // lateinit, because the lambda refers to runner before it is assigned.
        lateinit var runner: SimulationRunner
        runner = SimulationRunner(TestSet("S-DF", settings(Dummy, Freak), 2)) { settings ->
            val match = Match(settings, field(settings), MatchEnvironment.create())
            // Each player who loses is recorded with the match, which fills playerToLostTurn.
            match.playerLostListener = Match.PlayerLostListener { runner.recordLoseTurn(it, match) }
            match.play(50_000)
            runner.onMatchFinished(match, match.result)
        }
        runner.start()

        assertEquals(2, runner.results.size)
        runner.results.forEach {
            assertTrue(it.winner in listOf("[0]Dummy", "[1]Freak"))
            // Every player except the winner has a lost turn recorded.
            assertEquals(setOf("[0]Dummy", "[1]Freak") - it.winner, it.playerToLostTurn.keys)
        }
        // The runner logs an "Avg. winners" line and a finish line naming the test set.
        assertTrue(Headless.logs.any { it.startsWith("SimulationRunner: Avg. winners") })
        assertTrue(Headless.logs.any { it == "SimulationRunner: Simulation finished S-DF" })
    }
}
