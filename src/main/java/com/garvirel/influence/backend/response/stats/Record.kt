package com.garvirel.influence.backend.response.stats

/**
 * One player's row of the rating; player is true on the asking player's own row.
 */
class Record {
    @get:JvmName("isPlayer")
    var player = false
    var name: String? = null
    var place = 0
    var influence = 0
    var value: String? = null
    var change: String? = null
    var rank: String? = null
    var level = 0
    var profileId: String? = null
    var isPremium = false
}
