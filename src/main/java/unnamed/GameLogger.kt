package unnamed

import com.garvirel.influence.model.MatchSettings

interface GameLogger {
    fun logInfo(message: String)
    /**
     * The throwable is handed on whole for the implementation to record.
     */
    fun logError(message: String, e: Throwable)
    fun logSettings(settings: MatchSettings)
}
