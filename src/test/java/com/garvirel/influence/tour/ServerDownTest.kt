package com.garvirel.influence.tour

import com.garvirel.influence.backend.response.GlobalMapStatus
import com.garvirel.influence.backend.response.GlobalMapStatusData
import com.garvirel.influence.play.GameRun
import org.junit.Assert.assertEquals
import org.junit.Test
import unnamed.ErrorMessages
import unnamed.GlobalMapStatusView
import unnamed.TextElement
import unnamed.TournamentLobbyScreen
import java.net.ServerSocket

/**
 * The tournaments and the team map where the server can't be reached, and the team map while the
 * server says it is closed.
 */
class ServerDownTest {
    @Test
    fun theScreensTellWhatTheServerDidNotAnswer() {
        // Binding port 0 picks a free port, and closing the socket at once leaves nothing
        // listening there, so each request is refused.
        val port = ServerSocket(0).use { it.localPort }
        System.setProperty("api_urls", """{"base":"http://127.0.0.1:$port","tournaments":"http://127.0.0.1:$port/tournaments/"}""")
        try {
            GameRun(GameRun.freshPrefs("server-down")).run {
                open("BonusScreen")
                waitFor { (it.screen as TournamentLobbyScreen).errorMessage.isVisible }
                assertEquals(ErrorMessages.loadFailedText, onGame { (it.screen as TournamentLobbyScreen).errorMessage.text })

                open("GlobalMapStatusScreen")
                waitFor { (it.screen as GlobalMapStatusView).actorsOf<TextElement>().any { label -> label.text == ErrorMessages.loadFailedText } }

                // Handed to the screen directly, so this case shows the message without any server
                // answer.
                val closed = GlobalMapStatusData(GlobalMapStatus.MESSAGE, "The map opens on Monday")
                open("GlobalMapStatusScreen", closed)
                waitFor { (it.screen as GlobalMapStatusView).actorsOf<TextElement>().any { label -> label.text == "The map opens on Monday" } }
            }
        } finally {
            System.clearProperty("api_urls")
        }
    }
}
