/*
 * Declares the typed key-value store contract and delegate overloads that wrap a Prefs in a
 * property delegate. The delegate is picked at compile time from the default value's type.
 */
package com.garvirel.influence.services.config

/**
 * A named store of small values that outlives the app (PlatformServices.getPrefs).
 */
interface Prefs {
    fun getBoolean(key: String, defValue: Boolean): Boolean
    fun getFloat(key: String, defValue: Float): Float
    fun getInt(key: String, defValue: Int): Int
    fun getLong(key: String, defValue: Long): Long
    fun getString(key: String, defValue: String?): String?
    fun setBoolean(key: String, value: Boolean)
    fun setFloat(key: String, value: Float)
    fun setInt(key: String, value: Int)
    fun setLong(key: String, value: Long)
    fun setString(key: String, value: String?)
}

fun Prefs.delegate(key: String, defaultValue: Boolean): BooleanPrefsDelegate {
    return BooleanPrefsDelegate(this, key, defaultValue)
}

fun Prefs.delegate(key: String, defaultValue: String): StringPrefsDelegate {
    return StringPrefsDelegate(this, key, defaultValue)
}

fun Prefs.delegate(key: String, defaultValue: Long): LongPrefsDelegate {
    return LongPrefsDelegate(this, key, defaultValue)
}

fun Prefs.delegate(key: String, defaultValue: Float): FloatPrefsDelegate {
    return FloatPrefsDelegate(this, key, defaultValue)
}

/**
 * Kotlin prefers the non-generic overloads above, so only other types land here; for example,
 * delegate(key, 5) has no Int overload and stores "5" as JSON. Reified Type supplies the Class
 * that TypedPrefsDelegate needs to parse.
 */
inline fun <reified Type: Any> Prefs.delegate(key: String, defaultValue: Type):
        TypedPrefsDelegate<Type> {
    return TypedPrefsDelegate(this, key, defaultValue, Type::class.java)
}
