package com.garvirel.influence.net

import org.junit.After
import org.junit.Test
import standin.server.StandInServer
import unnamed.DynamicPopup
import unnamed.RegionImage
import unnamed.StartScreen
import java.nio.file.Files
import java.util.concurrent.TimeUnit

/**
 * The start screen's hidden quest: when its time comes a marker shows by the Discord button, and
 * a tap on it completes the mystic quest on the server, whose popup shows.
 */
class MysticQuestTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    @Test
    fun theMarkerTappedInTimeBringsTheMysticQuestPopup() {
        GameRun.run(server.port(), prefs, TestPlatform().apply { answers += "Alice" }) {
            val start = on { StartScreen(game).also { game.screen = it } }
            on { start.prefs.setLong("questTargetTimeSeconds", TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis()) + 2) }
            val marker = on { start.assets.findRegion("startScreen/questMarker") }
            waitFor("the marker") {
                on { start.rootGroup.tree().any { it is RegionImage && it.region == marker && it.isVisible } }
            }
            on { start.rootGroup.tree().first { it is RegionImage && it.region == marker }.click() }
            waitFor("the quest's popup") {
                on { start.stage.actors.any { it is DynamicPopup && it.texts().any { text -> text.startsWith("You found the secret") } } }
            }
        }
    }
}
