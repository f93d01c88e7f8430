package unnamed

import android.app.Activity
import android.util.Log

/**
 * The analytics the platform hands out (PlatformServices.getAnalyticsService).
 */
interface AnalyticsService

/**
 * Hands the activity's lifecycle on to each analytics backend, which opens and closes its session
 * with it.
 */
class AnalyticsHelper : AnalyticsService {
    private val backends = mutableListOf<AnalyticsBackend>()

    fun addBackend(backend: AnalyticsBackend) {
        backends += backend
    }

    fun onCreate(activity: Activity) = backends.forEach { it.onCreate(activity) }

    fun onStart(activity: Activity) = backends.forEach { it.onStart(activity) }

    fun onStop(activity: Activity) = backends.forEach { it.onStop(activity) }
}

/**
 * The analytics session of one activity. No analytics service is linked into this build, so the
 * session is written to the Android log.
 */
class AnalyticsBackend {
    fun onCreate(activity: Activity) {
        Log.d(TAG, "session created: ${activity.localClassName}")
    }

    fun onStart(activity: Activity) {
        Log.d(TAG, "session started: ${activity.localClassName}")
    }

    fun onStop(activity: Activity) {
        Log.d(TAG, "session stopped: ${activity.localClassName}")
    }

    companion object {
        private const val TAG = "Analytics"
    }
}
