/*
 * Pairs a required localized title with a whole number of days.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class PremiumBlock (
    val title: LocalizedString,
    val days: Int
)
