/*
 * Describes one quest's progress: current versus goal value, a ready percentage, phase, status,
 * time left, medal image, localized texts and an optional linked achievement.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.general.LocalizedString

data class QuestInfo(
    val id: Int,
    val title: LocalizedString,
    val phase: QuestPhase,
    val currentValue: Int,
    val goalValue: Int,
    val percentage: Int,
    val status: QuestStatus,
    val timeLeft: Long,
    val medalImage: String,
    val description: LocalizedString,
    val hint: LocalizedString,
    val achievement: Achievement?
)
