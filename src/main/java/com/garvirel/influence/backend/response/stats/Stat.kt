/*
 * One displayed statistic with optional localized title, value and subtitle.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class Stat(
    val title: LocalizedString?,
    val value: LocalizedString?,
    val subtitle: LocalizedString?
)
