package com.garvirel.influence.backend.response.stats

import unnamed.em6

/**
 * Every status carries an em6 value, unlike NO_PROGRESS in QuestPhase.
 */
enum class QuestStatus {
    @em6("active") ACTIVE,
    @em6("postponed") POSTPONED,
    @em6("completed") COMPLETED
}
