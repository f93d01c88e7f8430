/*
 * Stores the options of the last created duel in prefs as Gson JSON under one key, and adds get
 * and put shorthands for string prefs.
 */
package unnamed

import com.garvirel.influence.model.duels.CreateParams
import com.garvirel.influence.services.config.Prefs
import com.google.gson.Gson

/**
 * The options of the last duel created, the next one's defaults.
 */
class DuelsState(private val prefs: Prefs) {
    fun setParams(params: CreateParams) = prefs.setString(PARAMS_KEY, Gson().toJson(params))

    /**
     * Null when nothing was stored under the key.
     */
    fun savedParams(): CreateParams? = prefs.getString(PARAMS_KEY, null)?.let { Gson().fromJson(it, CreateParams::class.java) }

    private companion object {
        const val PARAMS_KEY = "create_params"
    }
}

operator fun Prefs.get(key: String): String? = getString(key, null)

fun Prefs.put(key: String, value: String?) = setString(key, value)
