package com.garvirel.influence.services.config

fun Prefs.delegate(key: String, defValue: Boolean): BooleanPrefsDelegate {
    return BooleanPrefsDelegate(this, key, defValue)
}

fun Prefs.delegate(key: String, defValue: String): StringPrefsDelegate {
    return StringPrefsDelegate(this, key, defValue)
}

fun Prefs.delegate(key: String, defValue: Long): LongPrefsDelegate {
    return LongPrefsDelegate(this, key, defValue)
}

fun Prefs.delegate(key: String, defValue: Float): FloatPrefsDelegate {
    return FloatPrefsDelegate(this, key, defValue)
}

inline fun <reified Type: Any> Prefs.delegate(key: String, defValue: Type):
        TypedPrefsDelegate<Type> {
    return TypedPrefsDelegate(this, key, defValue, Type::class.java)
}
