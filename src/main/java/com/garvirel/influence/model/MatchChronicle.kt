/*
 * Collects damage and cell counters for one match, plus a flag showing it was reported.
 */
package com.garvirel.influence.model

data class MatchChronicle(
    var damage: Int = 0,
    var damageGet: Int = 0,
    var cellsConquered: Int = 0,
    var cellsLost: Int = 0,
    var isReported: Boolean = false,
    var reportReason: String? = null
){
    /**
     * Sets the flag and the reason together; a later call replaces the earlier reason.
     */
    fun report(reason: String) {
        isReported = true
        reportReason = reason
    }
    companion object {
        const val REASON_TOO_MUCH_POWER = "Too much power in cell"
        const val REASON_TOO_MUCH_POWER_GIVEN = "Too much power given in power phase"
    }
}
