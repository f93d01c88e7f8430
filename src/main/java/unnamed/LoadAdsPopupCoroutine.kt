/*
 * Fetches the ads popup from the general API and shows it. When the popup is missing or the
 * request fails, it shows a short load-error toast and logs at info level.
 */
package unnamed

import com.garvirel.influence.InfluenceGame
import kotlin.coroutines.cancellation.CancellationException

suspend fun StartScreen.loadAdsStatus() {
    try {
        val response = ApiServices.instance.generalApi.getAdsPopup()
        val popup = response.params.popup
        if (popup != null) {
            showDynamicPopup(popup)
        } else {
            (game as InfluenceGame).platform.showToastMessage(BonusMessages.getLoadErrorMessage(), PlatformServices.ToastLength.SHORT)
            // A null popup counts as a soft failure: it gets the same toast as an exception, but
            // no throwable is logged.
            logInfo("Error loading dynamic popup, it's null!")
        }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        (game as InfluenceGame).platform.showToastMessage(BonusMessages.getLoadErrorMessage(), PlatformServices.ToastLength.SHORT)
        logInfo("Error loading dynamic popup", null, t)
    }
}
