package com.garvirel.influence.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonDeserializer
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializer
import java.util.Date

/**
 * The Gson set-ups the game sends its data with.
 */
object GsonHelper {
    @JvmStatic
    fun gson(): Gson = Gson()

    /**
     * Dates as milliseconds since the epoch, both ways.
     */
    @JvmStatic
    fun createForLongDate(): Gson = GsonBuilder()
        .registerTypeAdapter(Date::class.java, JsonSerializer<Date> { date, _, _ -> JsonPrimitive(date.time) })
        .registerTypeAdapter(Date::class.java, JsonDeserializer { json, _, _ -> Date(json.asLong) })
        .create()
}
