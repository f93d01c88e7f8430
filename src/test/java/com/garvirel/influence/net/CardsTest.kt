package com.garvirel.influence.net

import com.garvirel.influence.model.Colls
import com.garvirel.influence.model.StarsKeeper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer
import unnamed.ApiServices
import unnamed.CardBrowserScreen
import unnamed.CardItem
import unnamed.CollectionScreen
import unnamed.PartView
import unnamed.StartScreen
import java.nio.file.Files
import kotlinx.coroutines.runBlocking

/**
 * From the profile's collections a card opens in the card browser, and a part of it opens
 * for stars after a tap and a confirming tap.
 */
class CardsTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun aCardPartOpensForStars() {
        val platform = TestPlatform().apply { answers += "Alice" }
        GameRun.run(server.port(), prefs, platform) {
            // a won match with three stars collected
            runBlocking { ApiServices.statsApi.sendMatchResult(matchResult(win = true, stars = 3)) }
            val start = on { StartScreen(game).also { game.screen = it } }
            on { start.openProfileSheet() }
            waitFor("the collections") { on { start.profileSheet.tree().any { it is CollectionScreen } } }
            assertEquals(3, on { StarsKeeper.stars })

            on { start.profileSheet.tree().filterIsInstance<CardItem>().first().click() }
            val browser = on { start.stage.actors.first { it is CardBrowserScreen } as CardBrowserScreen }
            val part = on { browser.cardFrame.tree().filterIsInstance<PartView>().first() }
            // the first tap asks to confirm, the second opens the part
            on { part.tree().last().click() }
            on { part.tree().last().click() }
            waitFor("the part opened") { on { Colls[0].cards[0]!!.parts[0].opened } }
            assertEquals(2, on { StarsKeeper.stars })
            val card = runBlocking { ApiServices.statsApi.getProfile(null) }.params.collections!!.items[0].cards[0]
            assertTrue(card.parts[0].opened)
        }
    }
}
