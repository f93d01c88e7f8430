/*
 * Duel summary with an optional title, rank text and list of results.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class Duels(
    val title: LocalizedString?,
    val rank: String?,
    val results: List<DuelResult>?
)
