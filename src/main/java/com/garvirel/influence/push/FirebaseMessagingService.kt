/*
 * Handles incoming push messages and push token refreshes. A data message carrying "params" is
 * first offered to the current game screen if that screen accepts string callbacks; otherwise the
 * string is parsed with Gson as duels push data and either passed to a screen that handles duel
 * pushes while the app is in the foreground, or shown as a notification. Data messages without
 * "params" become a localized notification built from title and message keys. New tokens are
 * stored in shared preferences.
 */
package com.garvirel.influence.push

import android.util.Log
import com.badlogic.gdx.Gdx
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.MainActivity
import com.garvirel.influence.backend.response.duels.DuelsPushData
import unnamed.AppVersion
import unnamed.DuelsPushHandler
import unnamed.NotificationHelper
import unnamed.SharedPrefsStore
import unnamed.StringCallback

class FirebaseMessagingService : com.google.firebase.messaging.FirebaseMessagingService() {

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Log.d(TAG, "From: ${remoteMessage.from}")

        // Check if message contains a data payload.
        if (remoteMessage.data.isNotEmpty()) {
            // initialize prefs
            SharedPrefsStore.create(applicationContext)
            // handle duels push, as well as generated notifications
            val params = remoteMessage.data["params"]
            // Any failure in forwarding, parsing or handling is only logged, so a malformed params
            // string ends processing of this message.
            if (params != null) {
                try {
                    val handled = forwardParams(params)
                    if (!handled) {
                        handleDuelsPush(params)
                    }
                } catch (t: Throwable) {
                    Log.e("FirebaseMessaging", "Could not parse or process push message: $params", t)
                }
            } else {
                showNotification(remoteMessage)
            }
        }

        // Check if message contains a notification payload.
        remoteMessage.notification?.let {
            Log.d(TAG, "Message Notification Body: ${it.body}")
        }
    }

    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
        SharedPrefsStore.create(applicationContext).pushToken = newToken
    }

    /**
     * Returns true as soon as the screen implements StringCallback, whatever onResult does with
     * the string, so handleDuelsPush is then skipped.
     */
    fun forwardParams(params: String): Boolean {
        var processed = false
        val game = Gdx.app?.applicationListener
        if (game is InfluenceGame) {
            val screen = game.screen
            val pushHandler = screen as? StringCallback
            pushHandler?.let {
                processed = true
                it.onResult(params)
            }
        }
        return processed
    }

    fun handleDuelsPush(params: String) {
        val game = Gdx.app?.applicationListener as? InfluenceGame
        val data = Gson().fromJson(params, DuelsPushData::class.java)
        val screen = game?.screen
        val pushHandler = screen as? DuelsPushHandler
        // Falls through to a notification when the app is in the background, no screen handles
        // duel pushes, or handlePush returns false.
        if (MainActivity.isInForeground() && pushHandler?.handlePush(data) == true) {
            // handled by the current screen
            return
        }
        NotificationHelper.showDuelsNotification(this, data)
    }

    fun showNotification(message: RemoteMessage) {
        val currentLocale = resources.configuration.locale.language
        // Only Russian has its own keys; every other locale reads the English fields, e.g. a
        // German device looks up title_en.
        val lang = when (currentLocale) {
            "ru" -> currentLocale
            else -> "en"
        }
        val title = message.data["title_$lang"]
        val messageText = message.data["message_$lang"]
        val redirect = message.data["redirect"]

        // app version announced by the push, 0 if missing or invalid
        val actualVersion = try {
            // A missing key throws through !! and non-numeric text throws NumberFormatException;
            // both become 0.
            message.data["actual_version"]!!.toInt()
        } catch (e: Exception) {
            0
        }
        Log.d(TAG, "Message data payload: ${message.data}")
        if (title != null && messageText != null) {
            NotificationHelper.showNotification(this, title, messageText, actualVersion > AppVersion.versionCode, redirect)
        }
    }

    companion object {
        val TAG = FirebaseMessagingService::class.java.simpleName
    }

}
