/*
 * Wraps a map from string keys to integer ids, empty by default.
 */
package com.garvirel.influence.backend.response

data class IdList(
    val ids: Map<String, Int> = mapOf()
)
