/*
 * Backs a Boolean property with a Prefs entry: each read calls getBoolean with the key and
 * default, each write calls setBoolean, so nothing is cached.
 */
package com.garvirel.influence.services.config

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class BooleanPrefsDelegate(private val prefs: Prefs, private val key: String, private val defValue: Boolean): ReadWriteProperty<Any, Boolean> {

    override fun getValue(thisRef: Any, property: KProperty<*>): Boolean {
        return prefs.getBoolean(key, defValue)
    }
    override fun setValue(thisRef: Any, property: KProperty<*>, value: Boolean) {
        prefs.setBoolean(key, value)
    }
}
