/*
 * Holds a map load result: status defaulting to LOADING, plus optional node and message.
 */
package com.garvirel.influence.backend.response

data class GlobalMapData(
    val status: GlobalMapStatus = GlobalMapStatus.LOADING,
    val node: String? = null,
    val message: String? = null
)
