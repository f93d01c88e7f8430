package com.garvirel.influence.net

import com.badlogic.gdx.graphics.Color
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer
import unnamed.BonusMessages
import unnamed.DynamicPopup
import unnamed.RegionImage
import unnamed.StartMessages
import unnamed.StartScreen
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/**
 * The bonus button brings the server's offer popup, whose button asks for the rewarded
 * video of its placement; the start screen's hidden quest completes once its time has come.
 */
class BonusTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theBonusPopupOffersTheVideoAndTheHiddenQuestCompletes() {
        val platform = TestPlatform().apply { answers += "Alice" }
        GameRun.run(server.port(), prefs, platform) {
            val start = on { StartScreen(game).also { game.screen = it } }
            on { start.openBonusPage() }
            assertEquals(on { BonusMessages.getLoadingMessage() }, platform.toasts.last())
            waitFor("the offer") { on { start.stage.actors.any { it is DynamicPopup && it.texts().contains("Bonus") } } }
            val popup = on { start.stage.actors.first { it is DynamicPopup } }
            // its panel in the colour the server sends
            assertEquals(Color.valueOf("26323f"), on { (popup as DynamicPopup).backgroundTexture.color })
            // its button is the popup's image that reacts to a tap
            on { popup.tree().filterIsInstance<RegionImage>().first { it.listeners.size > 0 }.click() }
            assertEquals(listOf("REWARDED_QUESTS"), platform.rewardedVideos)

            // the hidden quest's time has passed: the next start screen completes it
            on { start.prefs.setLong("questTargetTimeSeconds", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) - 10) }
            val next = on { StartScreen(game).also { game.screen = it } }
            assertTrue(on { next.rootGroup.texts() }.contains(on { StartMessages.questComplete() }))
            assertEquals(0L, on { next.prefs.getLong("questTargetTimeSeconds", -1L) })
        }
    }
}
