/*
 * Key-based configuration source with a suspending init and typed getters.
 */
package com.garvirel.influence.services.config

interface Config {
    suspend fun init()
    fun getLong(key: String): Long
    fun getString(key: String): String
    fun getBoolean(key: String): Boolean
}
