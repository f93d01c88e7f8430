/*
 * Carries header data: optional level, name, localized influence and share link, plus a required
 * percent and Stat list.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class Header (
    val level: String?,
    val name: String?,
    val influence: LocalizedString?,
    val percent: Float,
    val stats: List<Stat>,
    val shareLink: String?
)
