/*
 * Turns game actions into named analytics events and hands them to an injected Reporter, turning
 * every parameter into text: flags become On/Off, Yes/No or WIN/LOSE, and numbers become their
 * decimal strings. Analytics is a separate global route that sends a bare event name to the
 * platform tracker and then to each subscribed listener.
 */
package unnamed

import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.model.MatchSettings

class AnalyticsEvents(private val logger: Reporter) {
    /**
     * Builds a read-only map from the pairs; on a repeated key the later pair wins, and no pairs
     * give an empty map.
     */
    fun paramsOf(vararg params: Pair<String, String>): Map<String, String> = mapOf(*params)

    fun logChangeNameSuccess() = logger.report("Change_Name_Success")
    fun logColorPresetChanged(presetName: String) =
        logger.log("Color_Preset_Changed", paramsOf("Preset" to presetName))

    fun logContinueGame() = logger.report("Continue_Game")
    fun logReplayDuelsClick(popup: String) = logger.log("ReplayDuels_Click", hashMapOf("Popup" to popup))
    /**
     * The uid is read from Chronicle.get() at call time, not stored.
     */
    fun logForbiddenName(name: String) =
        logger.log("Forbidden_Name", hashMapOf("Name" to name, "Uid" to Chronicle.get().uid))

    fun logMatchEnd(win: Boolean, turn: Int) =
        logger.log("Match_End", hashMapOf("Result" to if (win) "WIN" else "LOSE", "Turn" to "$turn"))

    /**
     * Reports the turn as a five-wide band: turn 7 gives 7 - 2 + 1 = 6, so "6-10"; turn 10 gives
     * 11, so "11-15".
     */
    fun logDuelEnd(win: Boolean, turn: Int) {
        val turnsWindow = turn - turn % 5 + 1
        logger.log(
            "Duel_End", hashMapOf(
                "Reason" to if (win) "WIN" else "LOSE",
                "Turns" to "$turnsWindow" + "-" + "${turnsWindow + 4}"
            )
        )
    }

    fun logMatchStart(matchSettings: MatchSettings) =
        logger.log(
            "Match_Start",
            hashMapOf(
                "Field_Size" to matchSettings.fieldSize.toString(),
                "Enemies" to "${matchSettings.numberOfPlayers}",
                "Humans" to "${matchSettings.numberOfHumans}",
                "Darkness" to if (matchSettings.darkness) "On" else "Off",
                "Online" to if (matchSettings.online) "On" else "Off",
                "Crowded" to if (matchSettings.crowded) "On" else "Off",
                "Symmetry" to if (matchSettings.symmetry) "On" else "Off",
                "Unions" to if (matchSettings.unions) "On" else "Off",
            )
        )

    fun logNewGame(hasSavedGame: Boolean) =
        logger.log("New_Game", hashMapOf("Has_Saved_Game" to if (hasSavedGame) "Yes" else "No"))

    fun logPauseExitMenu() = logger.report("Pause_Exit_Menu")
    fun logPauseRestart() = logger.report("Pause_Restart")
    fun logQuickGame() = logger.report("Quick_Game")
    fun logPauseRematch() = logger.report("Pause_Rematch")
    fun logMessage(message: String?) = logger.notify(message!!)
}

/**
 * Events the game reports as they happen: to the platform's tracker, and to whoever listens on the
 * device (the debug info panel).
 */
object Analytics {
    private val listeners = mutableListOf<(String) -> Unit>()

    /**
     * Listeners run after the tracker, in the order they subscribed; one subscribed twice runs
     * twice.
     */
    fun logEvent(event: String) {
        GameHolder.game.platform.getEventTracker().report(event)
        listeners.forEach { it(event) }
    }

    fun subscribe(listener: (String) -> Unit) {
        listeners.add(listener)
    }

    /**
     * Removal matches by equality, so the lambda reference passed to subscribe must be passed
     * here; only its first entry is removed.
     */
    fun unsubscribe(listener: (String) -> Unit) {
        listeners.remove(listener)
    }
}
