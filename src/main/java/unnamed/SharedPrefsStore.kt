/*
 * Wraps one named Android SharedPreferences file behind the Prefs interface and adds typed
 * properties for restart, update-prompt and push-token values. Every read and write goes through
 * the prefs property, which asks the context for the file by name on each access; Android returns
 * the same cached instance for a given name. Writes use commit(), so each setter blocks until the
 * value is written, and the ApplySharedPref lint check is suppressed for that. Instances come only
 * from the companion factories, since the constructor is private.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import com.garvirel.influence.services.config.Prefs

@SuppressLint("ApplySharedPref")
class SharedPrefsStore private constructor(
    private val context: Context,
    private val prefsName: String
) : Prefs {

    companion object {

        /**
         * Uses the default name "play_services_preferences".
         */
        @JvmStatic
        fun create(context: Context): SharedPrefsStore {
            return createNamed(
                context
            )
        }

        /**
         * Stores created with the same name read and write the same data.
         */
        @JvmStatic
        fun createNamed(
            context: Context,
            prefsName: String = "play_services_preferences"
        ): SharedPrefsStore {
            return SharedPrefsStore(
                context = context,
                prefsName = prefsName
            )
        }
    }

    /**
     * Reads 0 until a value has been stored.
     */
    var allowedRestartTime: Long
        get() = getLong("allowed_restart_time", 0L)
        set(allowedRestartTime) {
            setLong("allowed_restart_time", allowedRestartTime)
        }

    var lastRestartTime: Long
        get() = getLong("last_restart_time", 0L)
        set(lastRestartTime) {
            setLong("last_restart_time", lastRestartTime)
        }

    /**
     * Both update-prompt values read -1 until stored, so a stored 0 can be told apart from never
     * set.
     */
    var lastUpdatePromptTime: Long
        get() = getLong("last_update_prompt_time", -1L)
        set(lastUpdatePromptTime) {
            setLong("last_update_prompt_time", lastUpdatePromptTime)
        }

    var lastUpdatePromptVersion: Int
        get() = getInt("last_update_prompt_version", -1)
        set(lastUpdatePromptVersion) {
            setInt("last_update_prompt_version", lastUpdatePromptVersion)
        }

    /**
     * Reads "" when unset. Setting null passes null to putString, which Android treats as removing
     * the key.
     */
    var pushToken: String?
        get() = getString("push_token", "")
        set(value) {
            setString("push_token", value)
        }

    override fun getBoolean(key: String, defValue: Boolean): Boolean {
        return prefs.getBoolean(key, defValue)
    }

    override fun getFloat(key: String, defValue: Float): Float {
        return prefs.getFloat(key, defValue)
    }

    override fun getInt(key: String, defValue: Int): Int {
        return prefs.getInt(key, defValue)
    }

    override fun getLong(key: String, defValue: Long): Long {
        return prefs.getLong(key, defValue)
    }

    override fun getString(key: String, defValue: String?): String? {
        return prefs.getString(key, defValue)
    }

    /**
     * Read straight from prefs with a default of 0; written only through setRestartBlockedTimes.
     */
    val restartBlockedTimes get() = prefs.getInt("restart_blocked_times", 0)

    private val prefs: SharedPreferences
        get() = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE)

    /**
     * The Boolean returned by commit() is ignored, so a failed write is not reported to the
     * caller.
     */
    override fun setBoolean(key: String, value: Boolean) {
        prefs.edit().putBoolean(key, value).commit()
    }

    override fun setFloat(key: String, value: Float) {
        prefs.edit().putFloat(key, value).commit()
    }

    override fun setInt(key: String, value: Int) {
        prefs.edit().putInt(key, value).commit()
    }

    override fun setLong(key: String, value: Long) {
        prefs.edit().putLong(key, value).commit()
    }

    override fun setString(key: String, value: String?) {
        prefs.edit().putString(key, value).commit()
    }

    /**
     * Stores through setInt under the key that restartBlockedTimes reads.
     */
    fun setRestartBlockedTimes(restartBlockedTimes: Int) {
        setInt("restart_blocked_times", restartBlockedTimes)
    }
}
