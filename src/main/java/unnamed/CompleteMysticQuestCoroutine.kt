/*
 * Asks the general API for mystic quest "q4" and shows the popup if the response carries one; any
 * other failure is logged on the passed actor.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor
import kotlin.coroutines.cancellation.CancellationException

suspend fun StartScreen.completeMysticQuest(otherBox: Actor) {
    try {
        val response = ApiServices.instance.generalApi.getMysticQuest("q4")
        val dynamicPopup = response.params.popup
        if (dynamicPopup != null) {
            showPopup(DynamicPopup(parentScreen, dynamicPopup))
        }
    } catch (e: CancellationException) {
        // Rethrown so that coroutine cancellation is not swallowed by the catch-all below.
        throw e
    } catch (t: Throwable) {
        otherBox.logError("Error completing mystic quest", null, t)
    }
}
