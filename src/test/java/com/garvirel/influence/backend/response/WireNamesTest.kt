/*
 * Checks that a plain Gson decodes the duel and quest status enums from their lowercase JSON names
 * and writes them back that way.
 */
package com.garvirel.influence.backend.response

import com.garvirel.influence.backend.response.duels.MatchStatus
import com.garvirel.influence.backend.response.stats.QuestStatus
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test

class WireNamesTest {
    private val gson = Gson()

    @Test
    fun statusesDecodeFromTheirWireNames() {
        assertEquals(MatchStatus.CONCEDED, gson.fromJson("\"conceded\"", MatchStatus::class.java))
        assertEquals(QuestStatus.POSTPONED, gson.fromJson("\"postponed\"", QuestStatus::class.java))
        // Encoding turns the constant into a quoted lowercase string.
        assertEquals("\"active\"", gson.toJson(QuestStatus.ACTIVE))
    }
}
