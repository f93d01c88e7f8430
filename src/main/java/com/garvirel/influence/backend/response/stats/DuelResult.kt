/*
 * Outcome of one duel: whether it was won, plus an optional label and URL.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class DuelResult(
    val win: Boolean,
    val label: LocalizedString?,
    val url: String?
)
