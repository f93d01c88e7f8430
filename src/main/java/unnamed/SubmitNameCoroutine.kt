package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.Chronicle

suspend fun StartScreen.submitName() {
    try {
        // On failure the error is logged and the blocker is not hidden.
        ApiServices.instance.statsApi.sendName(Chronicle.get().name)
        showBlocker()
    } catch (t: Throwable) {
        (game as InfluenceGame).logger.error("Error sending name", t)
    }
}
