/*
 * Plays a small two-human match on one device with darkness on, after checking that such a match
 * is never online. For each of the two turns it attacks once when it can, then ends the attack and
 * the power phase. Then it waits for the PassPhonePopup, shows that a single tap leaves it open
 * and a double tap closes it, and checks that the other human now acts.
 */
package com.garvirel.influence.play

import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.GameSpeedSetting
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.HumanPlayer
import com.garvirel.influence.model.player.PlayerType
import com.garvirel.influence.screen.popup.PassPhonePopup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.GameScreen
import unnamed.MatchStartData

/**
 * Two humans on one device; between their turns the screen asks to pass the phone and
 * waits for a double tap.
 */
class HotSeatTest {
    @Test
    fun twoHumansTakeTurnsWithThePassThePhonePopupBetween() {
        GameRun(GameRun.freshPrefs("hotseat")).run {
            onGame {
                Settings.get().gameSpeed = GameSpeedSetting.IMMEDIATE
                Settings.get().confirmEndTurn = false
                Settings.get().matchSettings.apply {
                    fieldSize = FieldSize.SMALL
                    players = mutableMapOf(0 to PlayerType.Human, 1 to PlayerType.Human)
                    numberOfPlayers = 2
                    // Darkness goes into the saved match settings, so the match is built with it,
                    // and the screenshots show each human's view.
                    darkness = true
                }
                Settings.save()
            }
            open("ChatScreen", MatchStartData())
            waitFor { (it.screen as GameScreen).currentMatch != null }
            val field = Field(this)
            // more than one human on the device: never online
            assertFalse(onGame { field.match.settings.online })
            // Two turns, one for each human, so each of them passes the phone once.
            for (turn in 0..1) {
                waitFor(30) { field.match.canHumanAct() }
                val player = onGame { field.match.pm.current() }
                assertTrue(player is HumanPlayer)
                // attackPair is null when no own cell can attack; the turn then goes straight to
                // ending its phases.
                val pair = onGame { field.attackPair() }
                if (pair != null) {
                    field.tap(pair.first)
                    field.tap(pair.second)
                }
                field.tapEndOfPhase()
                waitFor { field.match.isInPowerPhase }
                // The second tap ends the power phase, and the turn passes to the next human.
                field.tapEndOfPhase()
                // the next human's turn waits behind the popup
                waitFor { field.screen.popupIs<PassPhonePopup>() }
                Thread.sleep(800)
                screenshot("hotseat-$turn")
                // one tap does not close it, a double tap does
                field.tapAt(360f, 640f)
                Thread.sleep(400)
                assertTrue(onGame { field.screen.popupIs<PassPhonePopup>() })
                field.tapAt(360f, 640f)
                field.tapAt(360f, 640f)
                waitFor { !field.screen.hasPopup() }
                waitFor { field.match.canHumanAct() }
                // With the players numbered 0 and 1, 1 − number names the other one: after player
                // 0 acts, player 1 must be current, and after player 1, player 0.
                assertEquals(1 - player.number, onGame { field.match.pm.current().number })
            }
        }
    }
}
