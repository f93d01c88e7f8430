package com.garvirel.influence.net

import org.junit.After
import org.junit.Assert.assertFalse
import org.junit.Test
import standin.server.StandInServer
import unnamed.NewsBadgePrefs
import unnamed.PlayerStore
import unnamed.StartScreen
import java.nio.file.Files

/**
 * The news check shows the unread badge; reading the news clears it, also after a restart.
 */
class NewsTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theUnreadBadgeShowsAfterTheCheckAndGoesWhenTheNewsAreRead() {
        GameRun.run(server.port(), prefs) {
            // a signed-in player (the news open for them only)
            on { PlayerStore.playerId = "player" }
            // the start screen the game opens checks the news
            val start = on { game.screen as StartScreen }
            waitFor("the badge") { on { start.hasUnreadNewsBadge.isVisible } }
            on { start.openAnnouncements() }
            assertFalse(on { start.hasUnreadNewsBadge.isVisible })
            assertFalse(on { NewsBadgePrefs.instance.hasUnreadNews })
        }
        GameRun.restartChronicle()
        GameRun.run(server.port(), prefs) {
            val start = on { StartScreen(game).also { game.screen = it } }
            frames(30)
            assertFalse(on { start.hasUnreadNewsBadge.isVisible })
        }
    }
}
