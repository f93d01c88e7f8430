/*
 * Loads a tournament map from the stub server's data file and opens it with MatchSaver.loadMatch
 * twice: once as its tournament's match and once as a workshop field. Both must give the same cell
 * numbers and powers. A workshop field that is restored must then replay its own start.
 */
package com.garvirel.influence.engine

import com.garvirel.influence.controller.MatchSaver
import com.garvirel.influence.model.MatchType
import com.google.gson.JsonParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.File

/**
 * The maps the server hands out (its data file's sources) as MatchSaver.loadMatch opens them.
 */
class MapSourcesTest {
    /**
     * The path is relative to the working directory, so the test has to run from the folder that
     * holds stubs/server.
     */
    private val data = JsonParser.parseString(File("stubs/server/data.json").readText()).asJsonObject

    /**
     * Walks tournaments.sections[*].tournaments[*] to the entry with this id and returns the
     * source of its first match; first throws if no id matches.
     */
    private fun tournamentSource(id: Int) = data.getAsJsonObject("tournaments").getAsJsonArray("sections")
        .flatMap { it.asJsonObject.getAsJsonArray("tournaments") }.first { it.asJsonObject["id"].asInt == id }
        .asJsonObject.getAsJsonArray("matches")[0].asJsonObject["source"].asString

    @Test
    fun aTournamentMapIsItsTournamentsMatchUnlessPlayedAsAWorkshopField() {
        // Started here rather than in an initializer; the JSON above is read without it.
        Headless.start()
        val saver = MatchSaver("sources")
        // false opens the source as its tournament's match, at turn 0.
        val match = saver.loadMatch(tournamentSource(2), false)
        assertEquals("tour#2", match.settings.matchId)
        assertEquals(MatchType.TOURNAMENT, match.settings.type)
        assertEquals(0, match.turn)

        // true opens the same source as a workshop field that still knows tournament 2.
        val field = saver.loadMatch(tournamentSource(2), true)
        assertEquals(MatchType.WORKSHOP, field.settings.type)
        assertEquals(2, field.settings.tournamentId())
        assertEquals(match.fieldController.model.cells.map { it.number to it.power }, field.fieldController.model.cells.map { it.number to it.power })

        // the restored match is the one kept: its start replays the same map
        saver.restoreMatch(field)
        // restoreInitial returns the start of the match stored by restoreMatch, so it must match
        // the workshop field.
        val replay = saver.restoreInitial()
        assertEquals(field.fieldController.model.cells.map { it.owner?.number }, replay.fieldController.model.cells.map { it.owner?.number })
        assertTrue(replay.settings.type == MatchType.WORKSHOP)
    }
}
