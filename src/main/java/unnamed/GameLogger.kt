package unnamed

import com.garvirel.influence.model.MatchSettings

interface GameLogger {
    fun logInfo(message: String)
    /**
     * The throwable is handed on whole for the implementation to record.
     */
    fun logError(message: String, e: Throwable)
    fun logSettings(settings: MatchSettings)
    fun log(message: String) = logInfo(message)
}

/**
 * An error with its cause when there is one.
 */
fun GameLogger.error(message: String, throwable: Throwable?) {
    if (throwable != null) logError(message, throwable) else logInfo(message)
}
