/*
 * Holds one match's details, all nullable: a TournamentMatchStatus, size, result and source
 * strings, and localized enemies and description.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class MatchInfo (
    val status: TournamentMatchStatus?,
    val size: String?,
    val result: String?,
    val enemies: LocalizedString?,
    val description: LocalizedString?,
    val source: String?
)
