// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid), the token API of older
// Cloud Messaging: only the members that the game calls. Maven Central serves the package, but its
// FirebaseInstanceId needs a FirebaseApp made from the project's Firebase settings, which no file
// holds, and Google's servers. There is no push server here: the token is one this stand-in makes
// itself, a random one kept in memory for the process, and a service hears of a new token only
// when something calls its onTokenRefresh.
package com.google.firebase.iid

import android.app.Service
import android.content.Intent
import android.os.IBinder
import java.util.UUID

class FirebaseInstanceId private constructor() {
    val token: String by lazy { UUID.randomUUID().toString() }

    companion object {
        private val instance = FirebaseInstanceId()

        @JvmStatic
        fun getInstance() = instance
    }
}

open class FirebaseInstanceIdService : Service() {
    open fun onTokenRefresh() {}

    override fun onBind(intent: Intent?): IBinder? = null
}
