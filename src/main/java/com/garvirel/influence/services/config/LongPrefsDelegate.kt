/*
 * Backs a Long property with a Prefs entry. Reads go to getLong with the default, writes go
 * straight to setLong, and nothing is cached between calls.
 */
package com.garvirel.influence.services.config

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class LongPrefsDelegate(
    private val prefs: Prefs,
    private val key: String,
    private val defValue: Long
) : ReadWriteProperty<Any, Long> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Long {
        return prefs.getLong(key, defValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Long) {
        prefs.setLong(key, value)
    }
}
