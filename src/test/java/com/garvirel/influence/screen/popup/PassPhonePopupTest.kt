/*
 * Starts a three-human hot-seat match with darkness on a small board and plays two turn changes, 0
 * to 1 and 1 to 2. After each turn it waits for the screen's private popup field to hold a
 * PassPhonePopup. It then checks the popup's three player slots and colours and its heading text.
 * Next it renders a frame and reads the back buffer: one band must hold no lit pixel, and another
 * must contain the current player's colour. A double tap closes the popup before the next pass.
 */
package com.garvirel.influence.screen.popup

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.Pixmap
import com.garvirel.framework.ui.Label
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.GameSpeedSetting
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.PlayerType
import com.garvirel.influence.play.Field
import com.garvirel.influence.play.GameRun
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.BaseScreen
import unnamed.GameScreen
import unnamed.MatchStartData
import kotlin.math.abs

/**
 * The older popup that the current program reaches, PassPhonePopup, at the hot-seat turn
 * change of the match screen: who played, who plays now and who is next, in their colours, with
 * the field hidden in darkness.
 */
class PassPhonePopupTest {

    /**
     * Reads BaseScreen's private popup field by reflection; null while no popup is shown.
     */
    private val GameScreen.shown: Any?
        get() = BaseScreen::class.java.getDeclaredField("popup").apply { isAccessible = true }.get(this)

    @Test
    fun betweenHumansThePopupShowsThePlayersInTurnAndHidesTheDarkField() {
        GameRun(GameRun.freshPrefs("passphone")).run {
            onGame {
                Settings.get().gameSpeed = GameSpeedSetting.IMMEDIATE
                Settings.get().confirmEndTurn = false
                Settings.get().matchSettings.apply {
                    fieldSize = FieldSize.SMALL
                    players = mutableMapOf(0 to PlayerType.Human, 1 to PlayerType.Human, 2 to PlayerType.Human)
                    numberOfPlayers = 3
                    darkness = true
                }
                Settings.save()
            }
            open("ChatScreen", MatchStartData())
            waitFor { (it.screen as GameScreen).currentMatch != null }
            val field = Field(this)

            // Each triple is previous, current and next. With three players, 2 follows 1, and 0
            // follows 2 again.
            for ((from, to, after) in listOf(Triple(0, 1, 2), Triple(1, 2, 0))) {
                // Waiting on the player number keeps the second pass from acting before the turn
                // has reached player 1.
                waitFor { field.match.canHumanAct() && field.match.pm.current().number == from }
                // the human ends the attack and then the power phase
                field.tapEndOfPhase()
                waitFor { field.match.isInPowerPhase }
                field.tapEndOfPhase()
                waitFor { field.screen.shown is PassPhonePopup }
                val popup = onGame { field.screen.shown as PassPhonePopup }
                onGame {
                    val players = field.match.pm.players
                    // The player slots and the coloured parts are compared in the same left,
                    // centre, right order.
                    assertEquals(listOf(from, to, after), listOf(popup.previous, popup.current, popup.next).map { it.number })
                    assertEquals(listOf(from, to, after).map { players[it].mainColor },
                        listOf(popup.left, popup.center, popup.right).map { it.color })
                    // single() also requires exactly one label coded nextPlayer.
                    val nextPlayer = popup.children.filterIsInstance<Label>().single { it.code == "nextPlayer" }
                    assertEquals(players[to].mainColor, nextPlayer.color)
                    assertEquals("Pass your phone", popup.children.filterIsInstance<Label>().first().text)
                }
                // The turn must have moved and the match be unpaused before the screenshot and
                // pixel checks.
                waitFor { field.match.pm.current().number == to && !field.match.isPaused }
                screenshot("pass-phone-$from")
                // in darkness nothing of the field shows above the popup's texts
                onGame { game ->
                    game.render()
                    val w = Gdx.graphics.backBufferWidth
                    val h = Gdx.graphics.backBufferHeight
                    val shot = Pixmap.createFromFrameBuffer(0, 0, w, h)
                    // Covers rows from two thirds of the height up to 31/32 of it, e.g. 853
                    // through 1239 on a 1280-pixel buffer. Shifting the RGBA8888 pixel right by 8
                    // drops alpha, so any non-zero result counts as lit.
                    val lit = (h * 2 / 3 until h * 31 / 32).sumOf { y -> (0 until w).count { x -> shot.getPixel(x, y) ushr 8 != 0 } }
                    // and "to the next player" is written in the colour of the one who plays now
                    val colour = field.match.pm.players[to].mainColor
                    // Covers rows from 55% to 62% of the height, e.g. 704 through 792 on 1280
                    // pixels. A pixel counts when each of r, g and b is within 0.1 of the current
                    // player's main colour.
                    val inColour = (h * 55 / 100 until h * 62 / 100).sumOf { y ->
                        (0 until w).count { x ->
                            val pixel = Color(shot.getPixel(x, y))
                            abs(pixel.r - colour.r) < 0.1f && abs(pixel.g - colour.g) < 0.1f && abs(pixel.b - colour.b) < 0.1f
                        }
                    }
                    // Disposed before the asserts, so a failing check does not leave the pixmap
                    // undisposed.
                    shot.dispose()
                    assertEquals(0, lit)
                    // More than 10 matching pixels is the threshold taken as the text being drawn
                    // in that colour.
                    assertTrue(inColour > 10)
                }
                // a double tap closes it (HotSeatTest: the turn change itself)
                field.tapAt(360f, 640f)
                field.tapAt(360f, 640f)
                waitFor { popup.stage == null }
            }
        }
    }
}
