package com.garvirel.influence.play

import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.HumanPlayer
import com.garvirel.influence.model.player.PlayerType
import com.garvirel.influence.model.player.PresetPlayerColors
import com.garvirel.influence.model.player.Strategist
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import unnamed.GameScreen

/**
 * A new game of the map size and the players chosen on the new-game screens, in the
 * players' colours, played from there.
 */
class CustomGameTest {
    @Test
    fun newGameOfTheChosenSizeAndPlayers() {
        GameRun(GameRun.freshPrefs("custom")).run {
            onGame {
                Settings.get().customPlayerColors = listOf("ff0000", "00ff00", "0000ff", "ffff00", "ff00ff").map { PresetPlayerColors(it, null, null) }
                // as a hot-seat match leaves them: offline
                Settings.get().matchSettings = com.garvirel.influence.model.MatchSettings(online = false)
                Settings.save()
            }
            fromStart { it.openNewGame() }
            Thread.sleep(800)
            // the large map: bottom row, first tile
            tapStage(171f, 630f)
            assertEquals(FieldSize.LARGE, onGame { Settings.get().matchSettings.fieldSize })
            screenshot("map-size")
            // next, at the bottom
            val next = onGame { unnamed.LayoutHelper.bottomOffset(it.screen as unnamed.BaseScreen<*>, 180f) + 45f }
            leadsTo("RatingScreen") { tapStage(360f, next) }
            // the slots, 138 apart: the second player (a Dummy) becomes the next stronger kind, a
            // fifth one joins after the four, and becomes the next kind
            val slot = { i: Int -> 25f + i * 138f + 55f }
            assertEquals(4, onGame { Settings.get().matchSettings.numberOfPlayers })
            tapStage(slot(1), 785f)
            tapStage(slot(4), 785f)
            assertEquals(5, onGame { Settings.get().matchSettings.numberOfPlayers })
            tapStage(slot(4), 785f)
            // the shuffle button
            tapStage(360f, 655f)
            assertTrue(onGame { Settings.get().matchSettings.shuffle })
            screenshot("players")
            val players = onGame { Settings.get().matchSettings.players.toMap() }
            assertEquals(PlayerType.Hunter, players[1])
            assertEquals(PlayerType.Dummy, players[4])
            // play
            leadsTo("ChatScreen") { tapStage(360f, next) }
            waitFor { (it.screen as GameScreen).currentMatch != null }
            val match = onGame { (it.screen as GameScreen).match }
            assertEquals(FieldSize.LARGE, match.settings.fieldSize)
            assertEquals(5, match.pm.numberOfPlayers)
            assertTrue(match.pm.players[0] is HumanPlayer)
            // a single human plays online again
            assertTrue(match.settings.online)
            assertTrue(match.pm.players.drop(1).all { it is Strategist })
            // each in its slot's colour of the custom set
            assertEquals(Color.valueOf("ff0000"), match.pm.players[0].colors.main)
        }
    }
}
