package unnamed

import android.content.Context

/**
 * The player's switch for the social features, kept in the device's preferences.
 */
class SocialHelper(context: Context) : Switchable {
    private val prefs = SharedPrefsStore.createNamed(context, "social")

    override fun toggle() = prefs.setBoolean(KEY, !isOn())

    override fun isOn() = prefs.getBoolean(KEY, false)

    companion object {
        private const val KEY = "social_enabled"
    }
}
