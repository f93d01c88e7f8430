/*
 * Drives a running match through the pause menu, the end-of-phase control, the zoom button, the
 * hints drawer and the info panel, each with taps or keys on the game's input processor.
 * startMatch sets up a small two-player offline match and hands back a Field for taps, while back
 * and tapMenuButton reach the pause menu. Every check runs through onGame on the rendering thread,
 * and the sleeps give popups time to settle between taps.
 */
package com.garvirel.influence.play

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.GameSpeedSetting
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.PlayerType
import com.garvirel.influence.net.tree
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.Analytics
import unnamed.AttackPercentDialog
import unnamed.ConsentPopup
import unnamed.DebugSettings
import unnamed.GameScreen
import unnamed.HintTypes
import unnamed.LayoutHelper
import unnamed.MatchStartData
import unnamed.MatchStatsLoadingPopup
import unnamed.MessagePanel
import unnamed.SingleMatchMode
import unnamed.TextElement

/**
 * The controls of a running match, each used as a player does.
 */
class ControlsTest {
    /**
     * The settings are saved before the ChatScreen route opens, and the new match is built from
     * them; confirmEndTurn is off so that tapEndOfPhase ends a phase without asking. The human
     * holds slot 0, and the returned Field is ready only once the human can act.
     */
    private fun GameRun.startMatch(opponent: PlayerType = PlayerType.Dummy): Field {
        onGame {
            Settings.get().gameSpeed = GameSpeedSetting.IMMEDIATE
            Settings.get().confirmEndTurn = false
            Settings.get().matchSettings.apply {
                fieldSize = FieldSize.SMALL
                players = mutableMapOf(0 to PlayerType.Human, 1 to opponent)
                numberOfPlayers = 2
                online = false
            }
            Settings.save()
        }
        open("ChatScreen", MatchStartData())
        waitFor { (it.screen as GameScreen).currentMatch != null }
        val field = Field(this)
        waitFor(30) { field.match.canHumanAct() }
        return field
    }

    private fun GameRun.back() {
        // BACK goes to whatever input processor is current, so it works on the match screen and on
        // an open popup alike; the one-second sleep lets anything it opens settle before the next
        // tap.
        onGame { Gdx.input.inputProcessor.keyDown(Input.Keys.BACK) }
        Thread.sleep(1000)
    }

    /** The pause menu's buttons, left to right, once they have risen into place. */
    private fun Field.tapMenuButton(index: Int, count: Int) = tapAt(360f - count * 139f / 2 + index * 139f + 69f, 640f)

    @Test
    fun pauseMenuContinuesAndConcedes() {
        GameRun(GameRun.freshPrefs("controls-pause")).run {
            val field = startMatch()
            back()
            assertTrue(onGame { field.screen.popupIs<SingleMatchMode>() && field.match.isPaused })
            screenshot("pause-menu")
            // With 4 buttons the first centre is 360 − 278 + 69 = 151, and they are 139 apart:
            // index 1 is at 290, 2 at 429 and 3 at 568. Index 3 closes the menu and resumes, index
            // 1 asks to concede, and index 2 replays.
            field.tapMenuButton(3, 4)
            waitFor { !field.screen.hasPopup() && !field.match.isPaused }
            back()
            field.tapMenuButton(1, 4)
            waitFor { field.screen.popupIs<ConsentPopup>() }
            Thread.sleep(1000)
            assertTrue(onGame { field.match.isPaused && !field.match.isEnded })
            // approve: the match is given up
            field.tapAt(454f, 566f)
            waitFor { field.screen.popupIs<MatchStatsLoadingPopup>() }
            assertTrue(onGame { field.match.isEnded && !field.match.result.win })
        }
    }

    @Test
    fun theInfoPanelShowsTheEventsOfItsOwnMatchOnly() {
        GameRun(GameRun.freshPrefs("controls-info")).run {
            onGame { DebugSettings.instance.showInfoPanel = true }
            try {
                val first = startMatch().screen
                // single() throws unless exactly one MessagePanel is in the screen's stage tree,
                // so each GameScreen is expected to carry its own panel.
                val panel = { screen: GameScreen -> onGame { screen.stage.root.tree().filterIsInstance<MessagePanel>().single() } }
                val texts = { panel: MessagePanel -> onGame { panel.tree().filterIsInstance<TextElement>().map { it.text.toString() }.toList() } }
                val old = panel(first)
                open("ChatScreen", MatchStartData())
                // Opening the route again builds a new GameScreen, so the old panel stays
                // reachable through old while the new match starts.
                waitFor { it.screen !== first && (it.screen as GameScreen).currentMatch != null }
                val shown = texts(old)
                onGame { Analytics.logEvent("Info_Panel_Check") }
                // the panel of the match that was left takes no more texts
                assertEquals(shown, texts(old))
                assertTrue(texts(panel(onGame { it.screen as GameScreen })).contains("Info_Panel_Check"))
            } finally {
                // the panel covers the field, so the other tests play without it
                onGame { DebugSettings.instance.showInfoPanel = false }
            }
        }
    }

    @Test
    fun replayStartsTheSameMapAgain() {
        GameRun(GameRun.freshPrefs("controls-replay")).run {
            val field = startMatch()
            val first = onGame { field.match }
            // The snapshot is taken before any attack, so after the replay it must match the map
            // as it was at the start and not as the attack left it.
            val initial = onGame { field.match.fieldController.model.cells.map { Triple(it.number, it.owner?.number, it.power) } }
            // attackPair gives null outside the human's attack phase or when no cell can attack,
            // and the !! then fails the test.
            val pair = onGame { field.attackPair() }!!
            field.tap(pair.first)
            field.tap(pair.second)
            back()
            field.tapMenuButton(2, 4)
            // The wait compares identities: the replay has to create a new Match object, not reset
            // the old one.
            waitFor { field.match !== first }
            Thread.sleep(1000)
            assertNotSame(first, onGame { field.match })
            assertEquals(0, onGame { field.match.turn })
            assertEquals(initial, onGame { field.match.fieldController.model.cells.map { Triple(it.number, it.owner?.number, it.power) } })
        }
    }

    @Test
    fun stuckMatchOffersToFinishIt() {
        GameRun(GameRun.freshPrefs("controls-stuck")).run {
            // Freak is the opponent here, and only grey cells are taken, so the match is neither
            // won nor lost and goes on until it counts as stuck.
            val field = startMatch(PlayerType.Freak)
            // the human takes only grey cells and holds its own: at turn 10 of a small field the
            // match counts as stuck
            while (!onGame { field.screen.hasPopup() }) {
                waitFor(60) { field.match.canHumanAct() || field.screen.hasPopup() || field.match.isEnded }
                // An ended match means the stuck state was never reached, so the test stops here.
                assertFalse(onGame { field.match.isEnded })
                if (onGame { field.screen.hasPopup() }) break
                while (true) {
                    // Only a cell at least 2 stronger than a grey neighbour is used, and the inner
                    // loop runs until no such pair is left.
                    val pair = onGame { field.greyAttackPair() } ?: break
                    field.tap(pair.first)
                    field.tap(pair.second)
                }
                field.tapEndOfPhase()
                // The stuck dialog can appear as soon as the attack phase ends, so the wait
                // accepts either a power phase or a popup.
                waitFor { field.match.isInPowerPhase || field.screen.hasPopup() }
                if (onGame { field.match.isInPowerPhase }) {
                    // The power is placed automatically on the game thread rather than by taps, so
                    // only the phase end has to be tapped.
                    onGame { field.human.distributePowerAuto() }
                    field.tapEndOfPhase()
                }
            }
            assertTrue(onGame { field.screen.popupIs<AttackPercentDialog>() && field.match.turn == 10 })
            Thread.sleep(1000)
            screenshot("finish-dialog")
            // a tap outside it goes on with the match, as its cross does: the phase can be ended
            field.tapAt(360f, 1100f)
            waitFor { !field.screen.hasPopup() && !field.match.isPaused }
            assertFalse(onGame { field.match.isEnded })
            Thread.sleep(1000)
            field.tapEndOfPhase()
            waitFor { field.match.isInPowerPhase }
        }
    }

    @Test
    fun endOfPhaseAsksFirstUnlessHeld() {
        GameRun(GameRun.freshPrefs("controls-end")).run {
            val field = startMatch()
            // startMatch turned confirmation off, so it is turned back on only after the match has
            // started.
            onGame { Settings.get().confirmEndTurn = true }
            // with attacks left a tap asks first; its cross keeps the phase
            field.tapEndOfPhase()
            waitFor { field.screen.popupIs<ConsentPopup>() }
            Thread.sleep(1000)
            // The cross leaves the attack phase in place even though attacks are still left.
            field.tapAt(287f, 566f)
            waitFor { !field.screen.hasPopup() }
            assertTrue(onGame { field.match.isInAttackPhase })
            Thread.sleep(1000)
            // a long press ends it at once
            field.holdEndOfPhase()
            assertTrue(onGame { field.match.isInPowerPhase && !field.screen.hasPopup() })
        }
    }

    @Test
    fun zoomButtonLeavesThePhase() {
        GameRun(GameRun.freshPrefs("controls-zoom")).run {
            val field = startMatch()
            // the middle of the zoom button, at the HUD's left 20 above the inset
            field.tapAt(53f, onGame { LayoutHelper.bottomOffset(field.screen, 73f) })
            Thread.sleep(1000)
            // The zoom button takes the tap for itself, so the attack phase goes on and no popup
            // opens.
            assertTrue(onGame { field.match.isInAttackPhase && !field.screen.hasPopup() })
        }
    }

    @Test
    fun hintsShowInTheDrawer() {
        GameRun(GameRun.freshPrefs("controls-hints")).run {
            val field = startMatch()
            val pair = onGame { field.attackPair() }!!
            field.tap(pair.first)
            // Choosing an own cell is enough to expand the drawer; its first hint must equal
            // HintTypes.greysFirst().
            waitFor { field.screen.hintsDrawer!!.isExpanded }
            assertEquals(HintTypes.greysFirst(), onGame { field.screen.hintsDrawer!!.item.text })
            // holding an enemy of the chosen cell shows the chances
            field.hold(pair.second)
            waitFor { field.screen.hintsDrawer!!.item.text.contains("%") }
            screenshot("hints")
        }
    }
}
