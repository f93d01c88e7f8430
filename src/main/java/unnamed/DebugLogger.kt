package unnamed

import android.util.Log
import com.google.gson.Gson
import com.garvirel.influence.model.MatchSettings

/**
 * The game's log on debug builds: everything goes to the Android log (AppLogger on release builds).
 */
class DebugLogger : GameLogger {
    override fun logInfo(message: String) {
        Log.d(TAG, message)
    }

    override fun logError(message: String, e: Throwable) {
        Log.e(TAG, message, e)
    }

    override fun logSettings(settings: MatchSettings) {
        logInfo("MatchSettings - ${Gson().toJson(settings)}")
    }

    companion object {
        private const val TAG = "Influence"
    }
}
