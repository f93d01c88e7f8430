/*
 * Stores any value in Prefs as a JSON string. Writes serialize it with Gson, and reads parse it
 * back into typeClass.
 */
package com.garvirel.influence.services.config

import com.google.gson.Gson
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class TypedPrefsDelegate<T>(
    private val prefs: Prefs,
    private val key: String,
    private val defValue: T,
    private val typeClass: Class<out T>
) : ReadWriteProperty<Any, T> {
    private val gson = Gson()

    override fun getValue(thisRef: Any, property: KProperty<*>): T {
        // An absent key, a null parse, or any exception thrown while reading or parsing all yield
        // defValue.
        return runCatching { gson.fromJson(prefs.getString(key, null), typeClass) ?: defValue }.getOrDefault(defValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
        prefs.setString(key, gson.toJson(value))
    }
}
