/*
 * Checks how a match is set up. It covers which classes PlayerFactory builds for each PlayerType,
 * and where players start and what stars and mods their cells get with the power-cells experiment
 * on. It also covers how crowded and shuffled settings deal cells and seats, and the start powers
 * in two-player matches. The kinds map is the expected result: a class name and, for plain
 * Strategist players, its three strategy class names with "Strategy" cut off.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.model.Collectibles
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.mods.Mods
import com.garvirel.influence.model.mods.allMods
import com.garvirel.influence.model.player.PlayerFactory
import com.garvirel.influence.model.player.PlayerType
import com.garvirel.influence.model.player.PlayerType.*
import com.garvirel.influence.model.player.Strategist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.Experiments
import unnamed.MatchEnvironment

class MatchSetupTest {
    init { Headless.start() }

    /**
     * Each value is the space-joined class names built in the test below, for example "Strategist
     * DummyAttack DummyEnemy DummyPower" for Dummy.
     */
    private val kinds = mapOf(
        Human to "HumanPlayer", Dummy to "Strategist DummyAttack DummyEnemy DummyPower",
        Freak to "Strategist RandomAttack RandomEnemy RandomPower",
        Kamikaze to "Strategist SuicideAttack RandomEnemy RandomPower",
        Hunter to "Strategist BeefyAttack LazyEnemy SmartyPower",
        SmarterHunter to "Strategist BeefyAttack LazyEnemy SmarterPower",
        Villain to "Strategist BeefyAttack LazyEnemy ThreatsPower",
        Predator to "Strategist FactorsAttack FactorsEnemy SmarterPower",
        HunterDuels to "Strategist BeefyAttack GreyFirstLazyEnemy SmartyPower",
        Master to "MasterPlayer", DuellistLocal to "DuellistLocalPlayer", DuellistRemote to "DuellistRemotePlayer",
    )

    @Test
    fun playersOfEachTypeTakeStartCellsWithStarsAndMods() {
        for (type in PlayerType.values()) {
            // Each type sits in slot 1 behind a human, and the player built for slot 1 is checked.
            val player = PlayerFactory.createPlayers(settings(Human, type))[1]
            // Only an exact Strategist, not a subclass, has its strategies listed; other players
            // give an empty list and keep only their own class name.
            val strategies = (player as? Strategist)?.takeIf { it.javaClass == Strategist::class.java }
                ?.let { listOf(it.attackStrategy, it.enemyStrategy, it.powerStrategy) }.orEmpty()
            val kind = (listOf(player) + strategies).joinToString(" ") { it.javaClass.simpleName.removeSuffix("Strategy") }
            assertEquals(kinds[type], kind)
            assertEquals(type, player.type)
        }

        // The experiment flag is global, so finally resets it.
        Experiments.EXP_POWER_CELLS.enabled = true
        try {
            val settings = settings(Human, Hunter, Freak, size = FieldSize.NORMAL)
            val field = field(settings)
            val match = Match(settings, field, MatchEnvironment.create())
            val starts = match.pm.players.map { it.cells.single() }
            // Three players on three different start cells.
            assertEquals(3, starts.map { it.number }.toSet().size)
            assertTrue(starts.all { it.number in field.startPositions && it.power == Match.INITIAL_CELL_POWER })
            // The first player's start cell gets a YellowStar and the second player's a Star.
            assertEquals(Collectibles.YellowStar, field.collectibles[starts[0]]!!.data)
            assertEquals(Collectibles.Star, field.collectibles[starts[1]]!!.data)
            // Every start position, used or not, carries a Power mod.
            field.startPositions.forEach { assertTrue(field.getCell(it).allMods()!!.any { mod -> mod is Mods.Power }) }
            // Every other cell has exactly one mod.
            assertTrue(field.cells.all { it.number in field.startPositions || it.allMods()!!.size == 1 })
        } finally {
            Experiments.EXP_POWER_CELLS.enabled = false
        }
    }

    @Test
    fun crowdedDealsEveryGreyCellAndShuffleKeepsTheFirstSlot() {
        val settings = settings(Human, Hunter, Dummy, Freak).apply { crowded = true; shuffle = true }
        val match = Match(settings, field(settings), MatchEnvironment.create())
        // The first slot keeps Human even with shuffle on.
        assertEquals(Human, settings.players[0]) // shuffling keeps the first slot
        // The other seats are checked only as a set, since shuffling may reorder them.
        assertEquals(setOf(Hunter, Dummy, Freak), match.pm.players.drop(1).map { it.type }.toSet())
        val counts = match.pm.players.map { it.cells.size }
        assertEquals(match.fieldController.model.cells.size, counts.sum())
        // Crowded deals every cell as evenly as possible: the counts differ by at most one.
        assertTrue(counts.max() - counts.min() <= 1)
    }

    @Test
    fun twoPlayersStartWeakerFirst() {
        // With two players the first starts weaker: 5 and 6 on SMALL, 5 and 7 on LARGE.
        for ((size, powers) in listOf(FieldSize.SMALL to listOf(5, 6), FieldSize.LARGE to listOf(5, 7))) {
            val settings = settings(Hunter, Dummy, size = size)
            val match = Match(settings, field(settings), MatchEnvironment.create())
            assertEquals(powers, match.pm.players.map { it.cells.single().power })
        }
    }
}
