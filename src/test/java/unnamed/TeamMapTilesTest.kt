/*
 * Builds a CellMap from one team's point of view and checks it after a full map update or a single
 * tile update; every CellMap here uses the same rules. Each test feeds it a GeoMap from the local
 * mapOf, which makes sure all eight land tiles are present, and reads tiles back through state.
 * The engine and the team registry are set up once, before any test, because the assertions get
 * teams back as objects (dominantTeam, ownerTeam, rankTeams) and read their ids.
 */
package unnamed

import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.response.BattleOption
import com.garvirel.influence.backend.response.GeoMap
import com.garvirel.influence.backend.response.GlobalMapRules
import com.garvirel.influence.backend.response.TileData
import com.garvirel.influence.backend.response.TileStatus
import com.garvirel.influence.engine.Headless
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test

/**
 * The team map's tiles as CellMap reads them from the map file and the server's tile data, and
 * the rules MapTileInfo derives from them.
 */
class TeamMapTilesTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun start() {
            Headless.start()
            // Five teams, sellswords among them, each built with its id as its first two
            // arguments.
            TeamRegistry.teams = listOf("CI", "MT", "DC", "PS", "sellswords").map { GlobalMapTeam(it, it, "", "#ffffff", "", true) }
        }

        val rules = GlobalMapRules(0.5f, 1.2f, 0.1f, 0.2f, 10, false, 0.1f, 50, 3, 2, 24)
    }

    /**
     * Shadows Kotlin's mapOf inside this class, so score maps use kotlin.collections.mapOf. The
     * given tiles come first, then each missing id of the eight is added, defended by the team
     * before the underscore (for example "PS_1" becomes PS). putIfAbsent keeps the given tiles as
     * they are, and mapOf() with no tiles gives every tile to its own team.
     */
    private fun mapOf(vararg tiles: Pair<String, TileData>) =
        GeoMap(linkedMapOf(*tiles).also { map ->
            for (id in listOf("CI_0", "CI_1", "MT_0", "MT_1", "DC_0", "DC_1", "PS_0", "PS_1")) {
                map.putIfAbsent(id, TileData(defenderTeam = id.substringBefore('_')))
            }
        })

    /**
     * Scans every cell, and the last cell with that public id wins; an id that no cell has throws
     * on the !!.
     */
    private fun CellMap.state(publicId: String): MapTileInfo {
        var found: MapTileInfo? = null
        forEachCellId { id -> getCellState(id).takeIf { it.publicId == publicId }?.let { found = it } }
        return found!!
    }

    @Test
    fun tilesGetTheirLandsIdsAndShapesFromTheMapFile() {
        val cells = CellMap("CI", rules) {}
        cells.onFullMapUpdate(mapOf())
        val ids = mutableListOf<String>()
        cells.forEachCellId { ids += cells.getCellState(it).publicId }
        // The data map is ordered CI_0, CI_1, MT_0 and so on, yet the expected order interleaves
        // the teams, so the order comes from the cells, not from the GeoMap.
        assertEquals(listOf("CI_0", "MT_0", "DC_0", "PS_0", "CI_1", "MT_1", "DC_1", "PS_1"), ids)
        // a tap on a tile's centre finds that tile
        cells.forEachCellId { id ->
            val centre = cells.getCentroid(id)
            assertEquals(id, cells.findCellAt(centre.x, centre.y))
        }
        // the defender's neighbours on land contest it; the sea contests nothing
        assertEquals(setOf("MT"), cells.state("CI_0").enemies)
        assertEquals(setOf("CI", "DC"), cells.state("MT_1").enemies)
    }

    @Test
    fun aTilesStatusFollowsItsBattleFromTheTeamsView() {
        val cells = CellMap("MT", rules) {}
        cells.onFullMapUpdate(mapOf(
            "CI_0" to TileData(defenderTeam = "CI", attackerTeam = "MT", attackerScore = kotlin.collections.mapOf("MT" to 30), defenderScore = kotlin.collections.mapOf("CI" to 10)),
            "DC_0" to TileData(defenderTeam = "DC", cooldowns = kotlin.collections.mapOf("MT" to 2)),
            "MT_1" to TileData(defenderTeam = "MT", attackerTeam = "DC"),
        ))
        val attacked = cells.state("CI_0")
        assertEquals(TileStatus.ATTACKED, attacked.status)
        assertEquals("MT", attacked.dominantTeam!!.id)
        // 30 attacking points against 10 defending: 30 / (30 + 10) = 0.75.
        assertEquals(0.75f, attacked.battleShare(BattleOption.ATTACK), 0.001f)
        assertEquals(TileStatus.COOLDOWN, cells.state("DC_0").status)
        // The viewer's own tile under attack by DC is ATTACKED as well, not only a tile that MT
        // attacks.
        assertEquals(TileStatus.ATTACKED, cells.state("MT_1").status)
        // MT's own tile next to CI and DC is a target; a far tile is idle
        assertEquals(TileStatus.TARGET, cells.state("MT_0").status)
        assertEquals(TileStatus.IDLE, cells.state("PS_1").status)
        // an even battle stays with the defender
        val even = MapTileInfo("X", emptySet(), TileData(defenderTeam = "CI", attackerTeam = "MT", battleScore = "2:2"), "MT")
        assertEquals("CI", even.ownerTeam!!.id)
    }

    @Test
    fun sellswordsFirstLandOnACoastThatIsWeaklyDefended() {
        val cells = CellMap("sellswords", rules) {}
        cells.onFullMapUpdate(mapOf("CI_0" to TileData(defenderTeam = "CI", defenderScore = kotlin.collections.mapOf("CI" to 80))))
        assertTrue("sellswords" in cells.state("MT_0").enemies)
        // The defender's 80 points keep CI_0 from listing sellswords, while MT_0, which has no
        // score, does list them.
        assertFalse("a coast defended above the threshold", "sellswords" in cells.state("CI_0").enemies)
        // once they attack somewhere, the coast no longer calls them
        cells.onTileUpdate("MT_0", TileData(defenderTeam = "MT", attackerTeam = "sellswords"))
        assertFalse("sellswords" in cells.state("DC_0").enemies)
    }

    @Test
    fun teamsAreRankedByTheirScoreAndTheUnknownLeftOut() {
        val cells = CellMap("CI", rules) {}
        // DC is left out even though it is a known team, so a score of 0 drops out as well as the
        // unknown id. The rest are sorted by score, highest first: CI 9, MT 5.
        val ranked = cells.rankTeams(kotlin.collections.mapOf("MT" to 5, "CI" to 9, "DC" to 0, "nobody" to 7))
        assertEquals(listOf("CI" to 9, "MT" to 5), ranked.map { it.first.id to it.second })
    }
}
