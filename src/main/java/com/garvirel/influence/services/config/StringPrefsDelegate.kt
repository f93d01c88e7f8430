/*
 * Backs a String property with a Prefs entry, written through setString on each assignment.
 */
package com.garvirel.influence.services.config

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class StringPrefsDelegate(
    private val prefs: Prefs,
    private val key: String,
    private val defValue: String,
) : ReadWriteProperty<Any, String> {
    override fun getValue(thisRef: Any, property: KProperty<*>): String {
        // The Prefs getString signature allows null even when given a default, so the elvis keeps
        // this non-null.
        return prefs.getString(key, defValue) ?: defValue
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: String) {
        prefs.setString(key, value)
    }
}
