// Stand-in for Firebase Crashlytics (com.google.firebase:firebase-crashlytics): only the members
// that AppLogger calls. Maven Central serves the package, but its FirebaseCrashlytics needs a
// FirebaseApp made from the project's Firebase settings, which no file holds, and sends to Google's
// servers. Nothing is sent anywhere here; it writes to the platform's log (Java's logging, which
// Android hands to its log), so the game's logger works on a desktop too.
package com.google.firebase.crashlytics

import java.util.logging.Level
import java.util.logging.Logger

class FirebaseCrashlytics private constructor() {
    fun log(message: String) {
        log.info(message)
    }

    fun recordException(throwable: Throwable) {
        log.log(Level.SEVERE, "recorded exception", throwable)
    }

    companion object {
        private const val TAG = "Crashlytics"
        private val instance = FirebaseCrashlytics()
        private val log = Logger.getLogger(TAG)

        @JvmStatic
        fun getInstance() = instance
    }
}
