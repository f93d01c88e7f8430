package com.garvirel.influence.duels

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import com.garvirel.influence.AndroidGameRun
import com.garvirel.influence.push.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.ApiServices
import unnamed.DuelsGameScreen
import unnamed.PlayerStore

/**
 * A duels push message on the phone: its notification opens the duel it names, in the running game
 * or in the one it starts.
 */
@RunWith(RobolectricTestRunner::class)
class DuelsPushTest {
    @Test
    fun aDuelsPushOpensItsMatch() {
        val server = startServer()
        var coldStart: Intent? = null
        try {
            AndroidGameRun.run {
                on {
                    PlayerStore.playerId = "ann"
                    game.session.refresh()
                }
                val id = runBlocking { ApiServices.duelsApi.create("push-ann", com.garvirel.influence.model.duels.CreateParams(
                    com.garvirel.influence.model.FieldSize.NORMAL, com.garvirel.influence.backend.response.MatchType.DUELS_1H, false, false, false)) }.params.matchId
                runBlocking { device(server, "bob").joinById("push-bob", id.toLong()) }

                val params = """{"matchId":"$id","title":{"en":"Your turn","ru":"Ваш ход"},""" +
                    """"message":{"en":"Bob has moved","ru":"Боб сходил"},"subtext":{"en":"Duel $id","ru":"Дуэль $id"}}"""
                // the message arrives on the phone's main thread, the game's here
                val opens = on {
                    Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
                        .onMessageReceived(RemoteMessage(mapOf("params" to params)))
                    val notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    shadowOf(notifications.getNotification(id.toInt()).contentIntent).savedIntent
                }

                // the player taps it: the intent reaches the running game
                on { activity.controller.onNewIntentHandler(opens) }
                waitFor("the duel to show") { (game.screen as? DuelsGameScreen)?.currentMatch != null }
                assertEquals(id, on { (game.screen as DuelsGameScreen).match.settings.matchId })
                coldStart = opens
            }
            // tapped with the game closed, it starts the game, which then opens the duel
            AndroidGameRun.run(coldStart) {
                waitFor("the duel to show after a cold start") { (game.screen as? DuelsGameScreen)?.currentMatch != null }
            }
        } finally {
            server.stop()
        }
    }
}
