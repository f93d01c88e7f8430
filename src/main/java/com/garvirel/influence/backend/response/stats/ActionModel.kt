/*
 * Action identifiers and links, all nullable with no defaults, so callers pass each field
 * explicitly.
 */
package com.garvirel.influence.backend.response.stats

data class ActionModel(
    val id: String?,
    val placementName: String?,
    val replayUrl: String?,
    val url: String?,
    val mapCode: String?,
    val tournamentId: String?
)
