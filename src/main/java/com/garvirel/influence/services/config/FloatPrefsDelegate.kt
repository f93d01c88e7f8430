/*
 * Backs a Float property with a Prefs entry under a fixed key. Each read calls getFloat with the
 * default, and each write calls setFloat at once.
 */
package com.garvirel.influence.services.config

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class FloatPrefsDelegate(
    private val prefs: Prefs,
    private val key: String,
    private val defValue: Float
) : ReadWriteProperty<Any, Float> {
    override fun getValue(thisRef: Any, property: KProperty<*>): Float {
        return prefs.getFloat(key, defValue)
    }

    override fun setValue(thisRef: Any, property: KProperty<*>, value: Float) {
        prefs.setFloat(key, value)
    }
}
