package unnamed

import android.util.Log

/**
 * The game's analytics events on Android. No analytics service is linked into this build, so the
 * events are written to the Android log.
 */
class DefaultEventTracker : Reporter {
    override fun report(message: String) {
        Log.i(TAG, message)
    }

    override fun notify(message: String) {
        Log.i(TAG, message)
    }

    override fun log(message: String, extras: Map<String, String>) {
        Log.i(TAG, "$message $extras")
    }

    companion object {
        private const val TAG = "Events"
    }
}
