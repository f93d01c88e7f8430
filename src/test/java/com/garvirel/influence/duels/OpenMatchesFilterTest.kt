package com.garvirel.influence.duels

import com.garvirel.influence.backend.response.EloBracket
import com.garvirel.influence.backend.response.MatchInfo
import com.garvirel.influence.backend.response.PlayerModel
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.OpenMatchesTable

/**
 * The lobby's open list offers only duels the player can join: in the rating's bracket, with
 * nobody of the player's in either seat, and not among the player's own.
 */
class OpenMatchesFilterTest {
    private val filter = OpenMatchesTable.Filter(1200f, listOf(7L), "me")

    private fun duel(from: Float, to: Float, one: String, two: String = "") =
        MatchInfo(id = 3, access = EloBracket(from, to), playerOne = PlayerModel(uid = one), playerTwo = PlayerModel(uid = two))

    @Test
    fun onlyDuelsThePlayerCanJoinPass() {
        assertEquals(
            listOf(true, true, false, false, false, false),
            listOf(
                duel(1000f, 1400f, "bob"),
                duel(1200f, 1200f, "bob"),
                duel(1201f, 1400f, "bob"),
                duel(0f, 1199f, "bob"),
                duel(0f, 9999f, "me"),
                duel(0f, 9999f, "bob", "me"),
            ).map(filter::matchesFilter)
        )
        assertEquals(listOf(false, true), listOf(7L, 8L).map(filter::isUnseen))
    }
}
