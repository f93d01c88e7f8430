/*
 * Holds a single server timestamp as a Long.
 */
package com.garvirel.influence.backend.response.general

data class TestScriptParams(
    val server_timestamp: Long
)
