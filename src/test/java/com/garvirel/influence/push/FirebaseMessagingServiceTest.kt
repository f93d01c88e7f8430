/*
 * Feeds RemoteMessage data maps straight into onMessageReceived of a service built by Robolectric,
 * then inspects what the shadow NotificationManager holds. Plain messages carry title_ and
 * message_ keys per language and land in the forum channel. A params key holding JSON carries
 * per-language texts and a matchId. Such a message lands in the duels channel, uses the match id
 * as notification id and puts it into the MainActivity intent. Messages that lack the device
 * language, or whose JSON can't be parsed, post nothing.
 */
package com.garvirel.influence.push

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import com.garvirel.influence.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/**
 * Messages arriving at the game's messaging service, with the game not running.
 */
@RunWith(RobolectricTestRunner::class)
class FirebaseMessagingServiceTest {
    /**
     * JUnit builds a new test instance for each test, so each test gets its own service.
     */
    private val service = Robolectric.buildService(FirebaseMessagingService::class.java).create().get()
    private val notifications = shadowOf(
        RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    )

    /**
     * Kotlin's toString on a null CharSequence gives the string "null" instead of throwing, so a
     * missing extra fails the comparison rather than the call.
     */
    private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

    @Test
    fun aMessageShowsItsNotificationInTheDevicesLanguage() {
        service.onMessageReceived(RemoteMessage(mapOf(
            "title_en" to "New season", "message_en" to "Tournaments are open",
            "title_ru" to "Новый сезон", "message_ru" to "Турниры открыты",
        )))
        // single() also fails unless exactly one notification was posted.
        val shown = notifications.allNotifications.single()
        assertEquals("New season", shown.text(Notification.EXTRA_TITLE))
        assertEquals("Tournaments are open", shown.text(Notification.EXTRA_TEXT))
        assertEquals("influence_forum_channel_id", shown.channelId)
    }

    @Test
    fun aMessageWithoutTextForTheLanguageShowsNothing() {
        // The first test shows that the en texts are used; here there are none, so nothing is
        // posted.
        service.onMessageReceived(RemoteMessage(mapOf("title_ru" to "Новый сезон", "message_ru" to "Турниры открыты")))
        assertTrue(notifications.allNotifications.isEmpty())
    }

    @Test
    fun aDuelsMessageCarriesItsMatch() {
        val params = """{"matchId":"912","title":{"en":"Your turn","ru":"Ваш ход"},""" +
            """"message":{"en":"Bob attacked","ru":"Боб атаковал"},"subtext":{"en":"Duel 912","ru":"Дуэль 912"}}"""
        service.onMessageReceived(RemoteMessage(mapOf("params" to params)))
        // Found only if the notification id is the matchId parsed from the JSON.
        val shown = notifications.getNotification(912)
        assertEquals("Your turn", shown.text(Notification.EXTRA_TITLE))
        assertEquals("Bob attacked", shown.text(Notification.EXTRA_TEXT))
        assertEquals("influence_duels_channel_id", shown.channelId)
        // savedIntent is the intent the PendingIntent was built from.
        val opens = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, opens.component!!.className)
        assertEquals("912", opens.getStringExtra("extra_pending_match_id"))
        // the next one opens its own match
        service.onMessageReceived(RemoteMessage(mapOf("params" to params.replace("912", "735"))))
        assertEquals("735", shadowOf(notifications.getNotification(735).contentIntent).savedIntent.getStringExtra("extra_pending_match_id"))
    }

    @Test
    fun anUnreadableDuelsMessageShowsNothing() {
        // Malformed JSON reaches the service without an exception reaching the test, and nothing
        // is posted.
        service.onMessageReceived(RemoteMessage(mapOf("params" to "{not json")))
        assertTrue(notifications.allNotifications.isEmpty())
    }
}
