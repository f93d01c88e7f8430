package com.garvirel.influence.duels

import com.garvirel.influence.backend.response.MatchType
import com.garvirel.influence.backend.response.duels.MatchStatus
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.duels.CreateParams
import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.match.FightData
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.match.TurnData
import com.garvirel.influence.model.player.duels.DuellistLocalPlayer
import com.garvirel.influence.engine.field
import com.garvirel.influence.engine.play
import com.garvirel.influence.engine.settings
import com.garvirel.influence.model.player.PlayerType
import com.garvirel.influence.play.GameRun
import com.garvirel.influence.util.GsonHelper
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.ApiServices
import unnamed.AtlasUtils
import unnamed.AttackPercentDialog
import unnamed.ConsentPopup
import unnamed.DuelsGameScreen
import unnamed.DuelsPopup
import unnamed.FieldController
import unnamed.IconButton
import unnamed.MatchFactory
import unnamed.MatchDefeatOverlay
import unnamed.MatchMenu
import unnamed.MatchSavers
import unnamed.MatchStorage
import unnamed.Screen
import unnamed.StartScreen
import java.util.concurrent.CopyOnWriteArrayList
import java.nio.file.Files
import java.nio.file.Path
import kotlin.io.path.readText
import kotlin.io.path.writeText
import com.garvirel.influence.net.tree

/**
 * An online duel of two players through the stand-in server: the game on screen is one of them
 * ("ann"), the other ("bob") plays off screen through the game's own client and engine, as his
 * device would.
 */
class DuelsPlayTest {
    // a two-minute duel's turns last three seconds here
    private val server = startServer(Files.createTempFile("data", ".json").apply {
        writeText(Path.of("stubs/server/data.json").readText().replace("\"turnSeconds\": [120,", "\"turnSeconds\": [3,"))
    })

    @After
    fun stopServer() = server.stop()

    private val bob = device(server, "bob")

    private fun GameRun.openDuel(): String {
        asPlayer("ann")
        val id = createDuel().matchId
        runBlocking { bob.joinById("push-bob", id.toLong()) }
        onGame { it.router.navigate(Screen.DuelsGame, DuelsGameScreen.ScreenData(id)) }
        waitFor { myTurn(it.screen as DuelsGameScreen) }
        return id
    }

    private fun myTurn(screen: DuelsGameScreen) = screen.currentMatch?.pm?.current() is DuellistLocalPlayer

    /**
     * A turn as a player's taps make it on [match]: with [attacks], the side's cells that can
     * attack take on the weakest neighbour while any chance is left, greys first; then the side's
     * power goes to its cells one unit a tap, and the phase ends.
     */
    private fun playTurn(match: Match, attacks: Int) {
        val field = match.fieldController
        repeat(attacks) {
            val (own, enemy) = match.pm.current().cells.filter(Cell::canAttack)
                .flatMap { own -> own.enemies.map { own to it } }
                .filter { (own, enemy) -> own.power >= enemy.power || enemy.hasOwner() && own.power > 3 }
                .minByOrNull { (own, enemy) -> (if (enemy.hasOwner()) 100 else 0) + enemy.power - own.power } ?: return@repeat
            field.onCellClicked(own)
            field.onCellClicked(enemy)
            if (match.isEnded) return
        }
        match.switchPhase()
        val side = match.pm.current()
        repeat(side.powerToDistribute) { side.cells.firstOrNull { !it.isFull }?.let(field::onCellClicked) }
        match.switchPhase()
    }

    /**
     * Bob's turn off screen, from the server's state as his device gets it: with [attack], one
     * attack on a grey cell; the turn is sent. Returns the cells he attacked.
     */
    private fun GameRun.bobPlays(id: String, attack: Boolean): List<Int> {
        val state = runBlocking { bob.request(id) }.params
        assertTrue(state.myTurn)
        var sent: TurnData? = null
        val attacked = onGame {
            val match = MatchFactory.instance().create(state)
            val local = match.pm.current() as DuellistLocalPlayer
            local.gameScreen = DuellistLocalPlayer.TurnSender { turn -> sent = turn }
            val greys = local.cells.sumOf { own -> own.enemies.count { !it.hasOwner() && it.power < own.power } }
            playTurn(match, if (attack && greys > 0) 1 else 0)
            repeat(10) { if (sent == null) match.act(0.05f) }
            sent!!.attackData.map { it.defense.cellNumber }
        }
        runBlocking { bob.update(id, AtlasUtils.encode(GsonHelper.gson().toJson(sent)), state.timestamp) }
        return attacked
    }

    @Test
    fun twoPlayersExchangeTurnsUntilOneWinsAndSeeTheOthersMovesReplayed() = GameRun(GameRun.freshPrefs("duels-play"), TestPlatform()).run {
        val id = openDuel()
        var turns = 0
        var replayedAttacks = 0
        while (onGame { !(it.screen as DuelsGameScreen).match.isEnded }) {
            check(++turns < 80) { "no winner after $turns turns" }
            // a long duel asks whether to finish it (the stuck match's dialog): its cross goes on playing
            Thread.sleep(200)
            if (actors<AttackPercentDialog>().isNotEmpty()) {
                Thread.sleep(1000)
                tap(onGame { it.actors<AttackPercentDialog>().single().tree().filterIsInstance<IconButton>().first() })
            }
            onGame { playTurn((it.screen as DuelsGameScreen).match, 100) }
            if (onGame { (it.screen as DuelsGameScreen).match.isEnded }) break
            waitFor { runBlocking { bob.request(id) }.params.myTurn }
            // ann's board shows her turn sent
            waitFor { (it.screen as DuelsGameScreen).currentMatch?.let { _ -> !myTurn(it.screen as DuelsGameScreen) } == true }

            // what happens on ann's board while bob moves
            val before = onGame { (it.screen as DuelsGameScreen).match }
            val defended = CopyOnWriteArrayList<Int>()
            onGame {
                before.fieldController.addListener(object : FieldController.FieldListener {
                    override fun onDefenseResult(defense: Cell, fightData: FightData) {
                        defended += defense.number
                    }
                })
            }
            val attacked = bobPlays(id, attack = turns <= 3)
            waitFor(30) { (it.screen as DuelsGameScreen).currentMatch.let { m -> m !== before && m != null && myTurn(it.screen as DuelsGameScreen) } }
            // bob's attacks are replayed on ann's board before his state replaces it
            assertEquals(attacked, defended.toList())
            replayedAttacks += attacked.size
        }
        assertTrue(replayedAttacks > 0)
        waitFor { (it.screen as DuelsGameScreen).match.isWon }
        val bobs = runBlocking { bob.request(id) }.params
        assertEquals(MatchStatus.FINISHED, bobs.status)
        assertFalse(bobs.winner)
    }

    @Test
    fun aPlayerConcedesFromTheDuelsMenuAndTheOtherWins() = GameRun(GameRun.freshPrefs("duels-concede"), TestPlatform()).run {
        val id = openDuel()
        // back closes the opponents' popup, then opens the duel's menu
        waitFor { it.actors<DuelsPopup>().isNotEmpty() }
        repeat(2) {
            Thread.sleep(500)
            onGame { (it.screen as DuelsGameScreen).onBackPressed() }
        }
        waitFor { it.actors<MatchMenu>().isNotEmpty() }
        Thread.sleep(1000)
        // the menu's buttons are menu, concede and continue, left to right
        val concede = {
            tap(onGame { it.actors<MatchMenu>().single().tree().filterIsInstance<IconButton>().filter { b -> b.isVisible }.sortedBy { b -> b.x }.elementAt(1) })
            waitFor { it.actors<ConsentPopup>().isNotEmpty() }
            Thread.sleep(1000)
        }
        concede()
        // its decline button, the first, brings the whole menu back
        tap(onGame { it.actors<ConsentPopup>().single().tree().filterIsInstance<IconButton>().first() })
        waitFor { it.actors<ConsentPopup>().isEmpty() && it.actors<MatchMenu>().isNotEmpty() }
        Thread.sleep(1000)
        concede()
        // its approve button is the last
        tap(onGame { it.actors<ConsentPopup>().single().tree().filterIsInstance<IconButton>().last() })

        waitFor { (it.screen as DuelsGameScreen).currentMatch?.isEnded == true }
        assertFalse(onGame { (it.screen as DuelsGameScreen).match.isWon })
        val bobs = runBlocking { bob.request(id) }.params
        assertEquals(MatchStatus.CONCEDED, bobs.status)
        assertTrue(bobs.winner)
    }

    @Test
    fun aDoubleBackAfterClosingAPopupLeavesTheDuel() = GameRun(GameRun.freshPrefs("duels-back"), TestPlatform()).run {
        openDuel()
        waitFor { it.actors<DuelsPopup>().isNotEmpty() }
        Thread.sleep(500)
        // the first back closes the opponents' popup, the second within 250 ms leaves the match
        onGame { (it.screen as DuelsGameScreen).run { onBackPressed(); onBackPressed() } }
        Thread.sleep(500)
        assertTrue(onGame { it.screen !is DuelsGameScreen })
    }

    @Test
    fun whenThePlayerOnTurnRunsOutOfTimeTheOtherSeesTheWinAtOnce() = GameRun(GameRun.freshPrefs("duels-time"), TestPlatform()).run {
        // bob's two-minute duel: his turn comes first, and he lets it run out while ann looks on
        val id = runBlocking { bob.create("push-bob", CreateParams(FieldSize.NORMAL, MatchType.DUELS_2M, false, false, false)) }.params.matchId
        asPlayer("ann")
        runBlocking { ApiServices.duelsApi.joinById("push-ann", id.toLong()) }
        onGame { it.router.navigate(Screen.DuelsGame, DuelsGameScreen.ScreenData(id)) }
        waitFor(15) { (it.screen as DuelsGameScreen).currentMatch?.isWon == true }
    }

    @Test
    fun anUnfinishedOnlineMatchIsForfeitedFromTheStartScreen() = GameRun(GameRun.freshPrefs("duels-forfeit"), TestPlatform()).run {
        // an online match of the AI's, kept as the game keeps the match played when a round ends
        onGame {
            val settings = settings(PlayerType.Hunter, PlayerType.Dummy).apply { online = true }
            val saver = MatchSavers.create()
            val match = Match(settings, field(settings), saver)
            saver.attach(match)
            while (match.turn == 0) match.play(1)
        }
        val start = onGame { StartScreen(it).also { start -> it.screen = start } }
        onGame { start.resumeOrStartGame() }
        waitFor { it.actors<MatchDefeatOverlay>().isNotEmpty() }
        Thread.sleep(1000)
        // its buttons are close and approve
        tap(onGame { it.actors<MatchDefeatOverlay>().single().tree().filterIsInstance<IconButton>().last() })

        waitFor { MatchStorage.get().getSavedMatch() == null }
        val matches = { runBlocking { ApiServices.statsApi.getProfile(null) }.params.sections[0].stats!![0] }
        waitFor { matches().value!!.en == "1" }
        assertEquals("won 0", matches().subtitle!!.en)
    }
}
