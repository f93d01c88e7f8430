package com.garvirel.influence.play

import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.GameSpeedSetting
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.HumanPlayer
import com.garvirel.influence.model.player.PlayerType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.AttackPercentDialog
import unnamed.GameScreen
import unnamed.MatchStartData
import unnamed.MatchStatsLoadingPopup

/**
 * A quick match against the AI, played by taps on the field and the HUD to its end popup.
 */
class QuickMatchTest {
    @Test
    fun quickMatchIsPlayedByTapsToItsEndPopupWithItsStars() {
        GameRun(GameRun.freshPrefs("quick")).run {
            onGame {
                Settings.get().gameSpeed = GameSpeedSetting.IMMEDIATE
                Settings.get().confirmEndTurn = false
                Settings.get().matchSettings.apply {
                    fieldSize = FieldSize.SMALL
                    players = mutableMapOf(0 to PlayerType.Human, 1 to PlayerType.Dummy)
                    numberOfPlayers = 2
                    online = false
                }
                Settings.save()
            }
            // the start screen's quick start: the match screen with no match, a new one from the settings
            open("ChatScreen", MatchStartData())
            waitFor { (it.screen as GameScreen).currentMatch != null }
            Thread.sleep(1500)
            screenshot("quick-match")

            val field = Field(this)
            var aiMoved = false
            var attacked = false
            var powered = false
            while (!onGame { field.match.isEnded }) {
                waitFor(60) { field.match.isEnded || field.match.canHumanAct() || it.screen.let { s -> (s as GameScreen).hasPopup() } }
                if (onGame { (it.screen as GameScreen).hasPopup() }) {
                    // the finish dialog of a stuck match: finish it now
                    assertTrue(onGame { field.screen.popupIs<AttackPercentDialog>() })
                    Thread.sleep(1000)
                    field.tapAt(454f, 566f)
                    break
                }
                if (onGame { field.match.isEnded }) break
                if (onGame { field.match.turn > 1 }) aiMoved = true
                // attack: own cell, then an enemy next to it, while one can
                while (true) {
                    val pair = onGame { field.attackPair() } ?: break
                    val owner = onGame { pair.second.owner }
                    field.tap(pair.first)
                    field.tap(pair.second)
                    attacked = attacked || onGame { pair.second.owner != owner || pair.first.power == 1 }
                    if (onGame { field.match.isEnded }) break
                }
                if (onGame { field.match.isEnded }) break
                field.tapEndOfPhase()
                waitFor { field.match.isInPowerPhase || field.match.isEnded }
                // power: a tap a unit on own cells that have room
                repeat(40) {
                    val cell = onGame { field.human.cells.firstOrNull { !it.isFull && field.human.hasPowerToDistribute() } }
                    if (cell != null) {
                        val before = onGame { cell.power }
                        field.tap(cell)
                        powered = powered || onGame { cell.power == before + 1 }
                    }
                }
                if (onGame { field.match.isEnded }) break
                field.tapEndOfPhase()
            }
            waitFor(30) { field.screen.popupIs<MatchStatsLoadingPopup>() }
            Thread.sleep(1000)
            screenshot("quick-match-end")
            val result = onGame { field.match.result }
            assertTrue(attacked)
            assertTrue(powered)
            assertTrue(aiMoved || result.turns >= 1)
            // the stars on the human's cells at the end are the match's
            assertEquals(onGame { field.starsOfHuman() }, result.collectibles.size)
            if (result.win) assertTrue(result.collectibles.isNotEmpty())
        }
    }
}

inline fun <reified T> GameScreen.popupIs(): Boolean = javaClass.superclass.let {
    val field = unnamed.BaseScreen::class.java.getDeclaredField("popup").apply { isAccessible = true }
    field.get(this) is T
}

val Field.human: HumanPlayer
    get() = match.pm.human
