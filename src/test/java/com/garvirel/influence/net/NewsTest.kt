package com.garvirel.influence.net

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import standin.server.StandInServer
import unnamed.NewsBadgePrefs
import unnamed.PlayerStore
import unnamed.StartScreen
import java.nio.file.Files

/**
 * The news check shows the unread badge; the news open for a player the game has authorized as,
 * and reading them clears the badge, also after a restart.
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
        val platform = TestPlatform()
        GameRun.run(server.port(), prefs, platform) {
            // the start screen the game opens checks the news
            val start = on { game.screen as StartScreen }
            waitFor("the badge") { on { start.hasUnreadNewsBadge.isVisible } }
            waitFor("the authorization") { on { PlayerStore.cachedConfig } != null }
            on { start.openAnnouncements() }
            assertEquals(1, platform.webViewsOpened)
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
