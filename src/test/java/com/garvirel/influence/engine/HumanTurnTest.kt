/*
 * Drives a human turn through the field controller's clicks. The human selects the single start
 * cell, attacks a grey neighbour, then in the power phase clicks one cell and long-presses another
 * to place the rest of the income. A second test swaps in NoRandomCalculator with setCalculator
 * and checks that it decides the fight. What a click does depends on the phase, so the switchPhase
 * calls set which action each click performs.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.controller.fight.NoRandomCalculator
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.PlayerType.Dummy
import com.garvirel.influence.model.player.PlayerType.Human
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.MatchEnvironment
import unnamed.RandomFightResolver

class HumanTurnTest {
    init { Headless.start() }

    @Test
    fun attackThenPlacePower() {
        val settings = settings(Human, Dummy)
        val match = Match(settings, field(settings), MatchEnvironment.create())
        val fc = match.fieldController
        val human = match.pm.current()
        // Without setCalculator, the match uses a RandomFightResolver.
        assertTrue(fc.winChanceCalculator() is RandomFightResolver)
        val start = human.cells.single()
        // enemies includes unowned cells; the first grey one becomes the target.
        val grey = start.enemies.first { !it.hasOwner() }

        fc.onCellClicked(start)
        assertSame(start, fc.selectedCell)
        fc.onCellClicked(grey)
        assertSame(human, grey.owner)
        // After the win, the start cell is left with 1 and the taken cell holds 4.
        assertEquals(listOf(1, 4), listOf(start.power, grey.power))

        // Both clicks above went through onCellClicked: the first selected the cell, the second
        // attacked.
        fc.onCellClicked(start) // power 1 can't attack: refused
        assertNull(fc.selectedCell)

        match.switchPhase()
        assertTrue(match.isInPowerPhase)
        assertEquals(2, human.powerToDistribute) // one per cell
        fc.onCellClicked(start)
        // The click added one unit to start (1 to 2), and the long press put the remaining unit
        // into grey (4 to 5), leaving 0; onCellLongPressed returns false here.
        assertTrue(!fc.onCellLongPressed(grey)) // hold fills with what is left
        assertEquals(listOf(2, 5, 0), listOf(start.power, grey.power, human.powerToDistribute))

        match.switchPhase()
        // act with no elapsed time lets the match finish the switch into the attack phase.
        match.act(0f)
        assertTrue(match.isInAttackPhase)
        // nextCurrentPlayer returns the new current player, here the Dummy in slot 1.
        assertSame(match.pm.players[1], match.pm.nextCurrentPlayer())
    }

    @Test
    fun theCalculatorInUseDecides() {
        val settings = settings(Human, Dummy)
        val match = Match(settings, field(settings), MatchEnvironment.create())
        val fc = match.fieldController
        // NoRandomCalculator replaces the RandomFightResolver seen in the other test.
        fc.setCalculator(NoRandomCalculator())
        val start = match.pm.current().cells.single()
        val grey = start.enemies.first { !it.hasOwner() }
        grey.power = start.power // a tie never wins without chance
        fc.onCellClicked(start)
        fc.onCellClicked(grey)
        assertTrue(!grey.hasOwner())
        // After the lost tie, both cells end at 1 and grey stays grey.
        assertEquals(listOf(1, 1), listOf(start.power, grey.power))
    }
}
