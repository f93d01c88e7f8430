package unnamed

import com.google.gson.Gson
import com.garvirel.influence.model.MatchSettings

class AppLogger: GameLogger {
    override fun logInfo(message: String) {
        fb3.a().c(message);
    }

    override fun logError(message: String, throwable: Throwable) {
        val crashlytics = fb3.a()
        crashlytics.c(message);
        crashlytics.d(throwable);
        hm3.a
            ?.c(AppLogger::class.java.simpleName, message, throwable);
    }

    override fun logSettings(matchSettings: MatchSettings) {
        logInfo("MatchSettings - ${Gson().toJson(matchSettings)}");
    }
}
