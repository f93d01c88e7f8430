package com.garvirel.influence.tour

import com.garvirel.influence.backend.response.BattleOption
import com.garvirel.influence.play.GameRun
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ApiServices
import unnamed.BlackLabelView
import unnamed.EventTileTargetSwitcher
import unnamed.GlobalMap
import unnamed.GlobalMapData
import unnamed.GlobalMapScreen
import unnamed.GlobalMapStatusView
import unnamed.TeamCard
import unnamed.TextElement

/**
 * The team map. A team is chosen in the map's lobby, the map shows the server's tiles,
 * influence points are spent on a tile and a team option is locked, and the map follows what
 * another player does.
 */
class TeamMapTest {
    private fun GlobalMapScreen.map(): GlobalMap =
        GlobalMapScreen::class.java.getDeclaredField("globalMap").apply { isAccessible = true }.get(this) as GlobalMap

    private fun GlobalMap.tile(publicId: String) = tileMap.let { cells ->
        var found: unnamed.MapTileInfo? = null
        cells.forEachCellId { id -> cells.getCellState(id).takeIf { it.publicId == publicId }?.let { found = it } }
        found!!
    }

    private fun GlobalMap.cellOf(publicId: String): Int {
        var found = -1
        tileMap.forEachCellId { id -> if (tileMap.getCellState(id).publicId == publicId) found = id }
        return found
    }

    private fun GlobalMap.tapTile(publicId: String) = tileMap.getCentroid(cellOf(publicId)).let { onTap(it.x, it.y) }

    private fun selectedOption(game: com.garvirel.influence.InfluenceGame) = EventTileTargetSwitcher::class.java.getDeclaredField("selectedOption")
        .apply { isAccessible = true }.get((game.screen as GlobalMapScreen).actorsOf<EventTileTargetSwitcher>().single())

    private fun labelView(text: String): (com.garvirel.influence.InfluenceGame) -> BlackLabelView? = {
        (it.screen as unnamed.BaseScreen<*>).actorsOf<BlackLabelView>().firstOrNull { view -> view.label.text == text }
    }

    @Test
    fun aTeamIsChosenItsMapPlayedAndOthersMovesFollowed() = withServer { server ->
        val other = OtherPlayer(server, "other-player")
        GameRun(GameRun.freshPrefs("team-map")).run {
            // the map's lobby: a player without a team is shown the teams that take players
            open("GlobalMapStatusScreen")
            waitFor { (it.screen as GlobalMapStatusView).actorsOf<TeamCard>().size == 4 }
            // each card lies within its row
            assertTrue(onGame { (it.screen as GlobalMapStatusView).actorsOf<TeamCard>().all { c -> c.children.first().let { i -> i.x >= 0 && i.x + i.width <= c.width } } })
            // and its name stands on the card's centre
            assertTrue(onGame { (it.screen as GlobalMapStatusView).actorsOf<TeamCard>().all { c -> c.children.first().let { i -> c.children[2].x == i.x + i.width / 2 } } })
            val citadel = onGame { (it.screen as GlobalMapStatusView).actorsOf<TeamCard>().first() }
            tap(citadel)
            val state = runBlocking {
                var s = ApiServices.globalMap.getState()
                repeat(100) { if (s.myData == null) { Thread.sleep(100); s = ApiServices.globalMap.getState() } }
                s
            }
            assertEquals("CI", state.myData!!.myTeamId)
            assertTrue(state.myData!!.isTeamLeader)

            // the map (route GlobalMap) with the lobby's data
            val data = GlobalMapData(state.cycle!!, state.myData!!, state.rules!!, state.geoMap!!, state.bonuses, state.scoreByLands)
            open("GlobalMap", data)
            waitFor { (it.screen as GlobalMapScreen).map().tile("PS_1").defenderTeam?.id == "PS" }
            screenshot("team-map")
            // Citadel holds its two tiles
            assertTrue(onGame { (it.screen as GlobalMapScreen).actorsOf<TextElement>().any { l -> l.text.startsWith("Your team Citadel owns 2 tiles.") } })
            // the numbers switch shows its word in the team's colour on its white box, and the captions on the right are on screen
            assertTrue(onGame { labelView("Numbers on")(it)!!.label.color != com.badlogic.gdx.graphics.Color.WHITE })
            assertTrue(onGame { (it.screen as GlobalMapScreen).actorsOf<TextElement>().filter { l -> l.text == "Status counters" || l.text == "Show status for" }.count { l -> l.x > 0 } == 2 })

            // a tile next to the team's land: attack it as Citadel with the points there are
            val map = onGame { (it.screen as GlobalMapScreen).map() }
            onGame { map.tapTile("MT_0") }
            Thread.sleep(500)
            tap(find = labelView("Attack as Citadel"))
            tap(find = labelView("+ 100 IP"))
            waitFor { map.tile("MT_0").attackerTeam?.id == "CI" && map.ipRemaining == 0 }
            assertEquals(100, map.tile("MT_0").attackerTotal)
            screenshot("team-map-attack")

            // the leader locks the team's option on the tile: Citadel does not take part there
            onGame { map.tapTile("DC_1") }
            Thread.sleep(500)
            lockOption("Do not participate")
            waitFor { map.tile("DC_1").tileData.battleOptions["CI"] == BattleOption.NONE }
            assertTrue(other.get("rdb/discord/global_map/nodes/main/map/data/DC_1").contains("\"CI\":\"NONE\""))

            // another player joins Mountain and attacks a Citadel tile: the map follows
            other.postJson("global_map/choose_team", """{"teamId":"MT"}""")
            other.postJson("global_map/spend_ip", """{"tileId":"CI_1","battleOption":"ATTACK","amount":60}""")
            waitFor(20) { map.tile("CI_1").attackerTeam?.id == "MT" }
            assertEquals(60, map.tile("CI_1").attackerTotal)
            assertTrue(onGame { (it.screen as GlobalMapScreen).actorsOf<TextElement>().any { label -> label.text.contains("Cycle 1") } })

            // Citadel's attack is chosen on Mountain's free tile; once Deep Coast attacks it and its
            // leader keeps Deep Coast out, no attack is offered there, and the choice moves to the
            // defence
            onGame { map.tapTile("MT_1") }
            Thread.sleep(500)
            tap(find = labelView("Attack as Citadel"))
            val coast = OtherPlayer(server, "coast-player")
            coast.postJson("global_map/choose_team", """{"teamId":"DC"}""")
            coast.postJson("global_map/spend_ip", """{"tileId":"MT_1","battleOption":"ATTACK","amount":10}""")
            coast.postJson("global_map/lock_team_option", """{"teamId":"DC","tileId":"MT_1","option":"NONE"}""")
            waitFor { map.tile("MT_1").tileData.battleOptions["DC"] == BattleOption.NONE }
            Thread.sleep(500)
            assertEquals(BattleOption.DEFEND, onGame { selectedOption(it) })

            // with the server gone a lock fails: the popup's rows come back, and its spinner goes
            server.stop()
            lockOption("Allow all (default)")
            Thread.sleep(1000)
            assertTrue(onGame { labelView("Allow all (default)")(it)!!.parent.isVisible })
            assertTrue(onGame { (it.screen as GlobalMapScreen).actorsOf<unnamed.TurnIndicator>().none { s -> s.radius == 90f && s.isVisible } })
        }
    }

    /** Opens the lock popup from the tile's panel and taps the option [label]. */
    private fun GameRun.lockOption(label: String) {
        // (a tile the server sends anew redraws the panel and closes its popup: open it again)
        for (attempt in 1..5) {
            tap {
                (it.screen as GlobalMapScreen).actorsOf<unnamed.RegionImage>().firstOrNull { img -> img.isVisible && img.width == 40f && img.parent is unnamed.EventTileTargetSwitcher }
            }
            if (runCatching { tap(3, labelView(label)) }.isSuccess) break
        }
    }
}
