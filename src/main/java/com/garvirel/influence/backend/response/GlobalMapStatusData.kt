/*
 * Every field has a default, so an empty object decodes as LOADING with no message and no
 * overrides.
 */
package com.garvirel.influence.backend.response

import kotlinx.serialization.Serializable

@Serializable
data class GlobalMapStatusData(
    val status: GlobalMapStatus = GlobalMapStatus.LOADING,
    val message: String? = null,
    val status_overrides: Map<String, GlobalMapStatusData> = mapOf(),
)
