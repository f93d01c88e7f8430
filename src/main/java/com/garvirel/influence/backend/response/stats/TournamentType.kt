/*
 * Tournament kinds that Tournament.typeEnum derives from its string type codes.
 */
package com.garvirel.influence.backend.response.stats

enum class TournamentType {
    DAILY,
    WEEKLY,
    FLASH,
    SPECIAL
}
