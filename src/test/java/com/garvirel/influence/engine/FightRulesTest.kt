/*
 * Checks fight odds and fight results under each calculator, and the fair-random correction in
 * favour of the human. RandomFightResolver and FixedChancesCalculator are held to the same odds
 * table. NoRandomCalculator and DiceCalculator get checks of their own. The correction test relies
 * on correctOutcome keeping streak state from one call to the next, so the order of calls matters.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.controller.fight.Calculator
import com.garvirel.influence.controller.fight.DiceCalculator
import com.garvirel.influence.controller.fight.FixedChancesCalculator
import com.garvirel.influence.controller.fight.NoRandomCalculator
import com.garvirel.influence.model.Cell
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.RandomFightResolver

class FightRulesTest {
    init { Headless.start() }

    /**
     * An unowned cell of the given power, with a maximum of 12, so odds and fights depend only on
     * the two powers.
     */
    private fun cell(power: Int) = Cell.obtainCell(power, 0, 0, power, 12, null)
    private fun Calculator.odds(a: Int, d: Int) = winChance(cell(a), cell(d))

    @Test
    fun winChancesFollowTheOddsTables() {
        // Keys are (attack, defense). An attacker of 1 never wins, 2 against an empty cell always
        // does, 3 against 5 never does, and from 3 to 6 against 4 the chance rises by a quarter
        // per point.
        val table = mapOf((1 to 0) to 0f, (2 to 0) to 1f, (3 to 5) to 0f, (3 to 4) to .25f, (4 to 4) to .5f, (5 to 4) to .75f, (6 to 4) to 1f)
        for (calculator in listOf(RandomFightResolver(false), FixedChancesCalculator())) {
            table.forEach { (powers, chance) -> assertEquals("$powers", chance, calculator.odds(powers.first, powers.second), 0f) }
        }
        // Without chance, only the stronger attacker wins: 5 beats 4, and a 4-4 tie loses.
        assertEquals(listOf(1f, 0f), listOf(NoRandomCalculator().odds(5, 4), NoRandomCalculator().odds(4, 4)))
        val dice = DiceCalculator()
        // Dice odds are near-certain at 6 against 2, near-hopeless at 2 against 6, and sure
        // against an empty cell.
        assertTrue(dice.odds(6, 2) > .9f && dice.odds(2, 6) < .1f && dice.odds(2, 0) == 1f)
        assertEquals(15 / 36f, dice.odds(1, 1), 1e-6f) // a six against a five counts too
    }

    @Test
    fun powersAfterAFight() {
        val resolver = RandomFightResolver(false)
        val win = resolver.fight(cell(6), cell(2))
        // 6 beats 2: the result is 1, the attacker keeps 1, the taken cell gets 4, and the damage
        // dealt is 6 by the attack and 2 by the defense.
        assertEquals(listOf(1, 1, 4, 6, 2), listOf(win.fightResult, win.attack.powerAfter, win.defense.powerAfter, win.attack.damageProduced, win.defense.damageProduced))
        assertEquals(4, resolver.fight(cell(5), cell(0)).defense.powerAfter) // an empty cell takes all but one
        val loss = resolver.fight(cell(2), cell(5))
        // A loss gives -1: the attacker drops to 1, and the defender of 5 is left with 3.
        assertEquals(listOf(-1, 1, 3), listOf(loss.fightResult, loss.attack.powerAfter, loss.defense.powerAfter))
    }

    @Test
    fun fairRandomBreaksStreaksAgainstTheHuman() {
        // true turns the correction on; the fight tests above pass false.
        val resolver = RandomFightResolver(true)
        // at 50% and 75% the third outcome in a row against the human always flips, the first never
        for (chance in listOf(.5f, .75f)) repeat(20) {
            assertFalse(resolver.correctOutcome(chance, false, true))
            // If the second loss is not flipped, the third has to be.
            if (!resolver.correctOutcome(chance, false, true)) assertTrue(resolver.correctOutcome(chance, false, true))
        }
        // at 25% the fourth always flips, the first two never
        repeat(20) {
            repeat(2) { assertFalse(resolver.correctOutcome(.25f, false, true)) }
            // After two unflipped losses, if the third is not flipped, the fourth has to be.
            if (!resolver.correctOutcome(.25f, false, true)) assertTrue(resolver.correctOutcome(.25f, false, true))
        }
        // an outcome for the human ends the streak; sure outcomes are never changed
        assertFalse(resolver.correctOutcome(.5f, false, true))
        // An outcome for the human is returned unchanged and resets the count, so the next loss
        // counts as a first again.
        assertTrue(resolver.correctOutcome(.5f, true, true))
        assertFalse(resolver.correctOutcome(.5f, false, true))
        // At 0% the outcome is sure, so five losses in a row all stay false.
        repeat(5) { assertFalse(resolver.correctOutcome(0f, false, true)) }
    }
}
