/*
 * Sends game log messages to Firebase Crashlytics. Errors also record the throwable and, when a
 * libGDX app exists, go to its error log. Match settings are logged as Gson JSON.
 */
package unnamed

import com.badlogic.gdx.Gdx
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.garvirel.influence.model.MatchSettings

class AppLogger: GameLogger {
    override fun logInfo(message: String) {
        FirebaseCrashlytics.getInstance().log(message);
    }

    override fun logError(message: String, throwable: Throwable) {
        val crashlytics = FirebaseCrashlytics.getInstance()
        crashlytics.log(message);
        crashlytics.recordException(throwable);
        // Gdx.app can be null before libGDX starts, and ?. then skips the local log.
        Gdx.app
            ?.error(AppLogger::class.java.simpleName, message, throwable);
    }

    override fun logSettings(matchSettings: MatchSettings) {
        logInfo("MatchSettings - ${Gson().toJson(matchSettings)}");
    }
}
