package unnamed

import com.garvirel.influence.services.config.Prefs
import com.garvirel.influence.services.config.delegate

/**
 * When the news were last checked and whether unread ones were found.
 */
class NewsBadgePrefs(prefs: Prefs) {
    var lastCheckMillis by prefs.delegate("lastCheckMillis", 0L)
    var hasUnreadNews by prefs.delegate("hasUnreadNews", false)

    companion object {
        val instance by lazy { NewsBadgePrefs(GameHolder.prefs("news_badge")) }
    }
}
