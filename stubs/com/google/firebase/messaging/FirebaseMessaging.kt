// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): only the members
// that the game calls. Maven Central serves the package as an AAR, but its FirebaseMessaging needs a
// FirebaseApp made from the project's Firebase settings, which no file holds, and reaches Google's
// servers through Play services, which this machine lacks. There is no push server here: topic
// subscriptions are kept in memory, where `subscribedTopics` shows them, and a message reaches
// a service only when something calls its onMessageReceived.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

class FirebaseMessaging private constructor() {
    private val topics = linkedSetOf<String>()

    val subscribedTopics: Set<String>
        get() = synchronized(topics) { topics.toSet() }

    fun subscribeToTopic(topic: String) {
        synchronized(topics) { topics += topic }
    }

    fun unsubscribeFromTopic(topic: String) {
        synchronized(topics) { topics -= topic }
    }

    companion object {
        private val instance = FirebaseMessaging()

        @JvmStatic
        fun getInstance() = instance
    }
}

class RemoteMessage(
    val data: Map<String, String>,
    val from: String? = null,
    val notification: Notification? = null,
) {
    class Notification(val body: String?)
}

open class FirebaseMessagingService : Service() {
    open fun onMessageReceived(remoteMessage: RemoteMessage) {}

    open fun onNewToken(token: String) {}

    override fun onBind(intent: Intent?): IBinder? = null
}
