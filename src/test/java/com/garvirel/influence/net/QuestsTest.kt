package com.garvirel.influence.net

import com.garvirel.influence.backend.response.stats.QuestStatus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import standin.server.StandInServer
import unnamed.ApiServices
import unnamed.QuestProgressBlock
import unnamed.QuestView
import unnamed.QuestsScreen
import unnamed.RegionImage
import unnamed.TextElement
import java.nio.file.Files
import kotlinx.coroutines.runBlocking

/**
 * The quests screen lists the quests; starting one makes it the active quest, and a won
 * match moves it on.
 */
class QuestsTest {
    private val prefs = Files.createTempDirectory("prefs").toFile()
    private val server = StandInServer.start(0)

    @After
    fun stop() {
        server.stop()
    }

    /**
     * Null when no quest or more than one quest is active. It blocks the calling thread, so it is
     * polled from waitFor rather than run inside on.
     */
    private fun activeQuest() = runBlocking { ApiServices.statsApi.getQuests() }.params!!.quests.singleOrNull { it.status == QuestStatus.ACTIVE }

    @Test
    fun aStartedQuestIsActiveAndAWonMatchMovesItOn() {
        GameRun.run(server.port(), prefs) {
            val quests = on { QuestsScreen(game).also { game.screen = it } }
            waitFor("the quests") { on { quests.root.tree().any { it is QuestProgressBlock } } }
            assertEquals(6, on { quests.root.tree().filterIsInstance<QuestView>().count() })
            // no quest is active: the last one is shown with its start button
            val start = on { quests.questInfoBlock.tree().filterIsInstance<RegionImage>().first { it.listeners.size > 0 } }
            on { start.click() }
            waitFor("the quest started") { activeQuest()?.id == 6 }

            runBlocking { ApiServices.statsApi.sendMatchResult(matchResult(win = true)) }
            // A new screen, so that its progress block comes from quests loaded after the result
            // was sent.
            val again = on { QuestsScreen(game).also { game.screen = it } }
            waitFor("the progress") { on { again.root.tree().any { it is QuestProgressBlock } } }
            assertTrue(on { again.questProgressBlock.texts() }.contains("1 / 5"))
            // centred on the block
            assertEquals(on { again.questProgressBlock.width / 2 }, on { again.questProgressBlock.tree().filterIsInstance<TextElement>().first { it.text == "1 / 5" }.x })
        }
    }
}
