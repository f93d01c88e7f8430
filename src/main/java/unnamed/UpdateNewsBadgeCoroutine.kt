/*
 * Sets the visibility of the unread-news badge. While the last check is recent enough it uses the
 * cached flag; otherwise it asks the general API and caches the answer with the current time.
 */
package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.services.config.checkNewsPeriodHours
import java.util.concurrent.TimeUnit
import kotlin.coroutines.cancellation.CancellationException

suspend fun StartScreen.updateNewsBadge() {
    try {
        val lastCheckMillis = NewsBadgePrefs.instance.lastCheckMillis
        val now = System.currentTimeMillis()
        // Whole hours, truncated: a gap of 5 h 59 min gives 5, so with a period of 5 the cached
        // value is still used.
        val lastCheckHours = TimeUnit.MILLISECONDS.toHours(now - lastCheckMillis)
        val newsBadge = hasUnreadNewsBadge
        val unreadNews = if (lastCheckHours <= (game as InfluenceGame).config.checkNewsPeriodHours) {
            logInfo("checkNews - using cached value")
            NewsBadgePrefs.instance.hasUnreadNews
        } else {
            logInfo("checkNews - sending actual request")
            val unread = try {
                ApiServices.instance.generalApi.checkNews().params.hasUnreadNews
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                // Any non-cancellation failure counts as no unread news, and is stored below with
                // the new timestamp just like a real answer.
                false
            }
            NewsBadgePrefs.instance.lastCheckMillis = now
            NewsBadgePrefs.instance.hasUnreadNews = unread
            unread
        }
        newsBadge.isVisible = unreadNews
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        logError("Error loading news", null, t)
    }
}
