/*
 * Tab label with an optional localized title and optional remaining time.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class TabInfo(
    val title: LocalizedString?,
    val timeLeft: Long?
)
