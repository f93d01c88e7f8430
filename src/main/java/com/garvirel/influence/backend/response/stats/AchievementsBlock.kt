/*
 * Groups a list of Achievement items under a required localized title.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class AchievementsBlock(
    val title: LocalizedString,
    val items: List<Achievement>
)
