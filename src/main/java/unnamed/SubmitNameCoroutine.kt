/*
 * Sends the chronicle's name to the stats API and shows the blocker only after that call returns;
 * other failures are logged through the game logger.
 */
package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.Chronicle
import kotlin.coroutines.cancellation.CancellationException

suspend fun StartScreen.submitName() {
    try {
        ApiServices.instance.statsApi.sendName(Chronicle.get().name)
        showBlocker()
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        (game as InfluenceGame).logger.error("Error sending name", t)
    }
}
