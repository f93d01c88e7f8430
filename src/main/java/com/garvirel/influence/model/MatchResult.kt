/*
 * Captures a finished match. The chronicle and settings are copied at construction, the finish
 * time is recorded as a formatted string, and collectibles are reduced to cell and type pairs.
 */
package com.garvirel.influence.model

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MatchResult(
    matchChronicle: MatchChronicle,
    matchSettings: MatchSettings,
    val turns: Int,
    @JvmField val win: Boolean,
    val mapCreationTime: Long,
    val playerCellsCount: Int,
    val playerScoreCount: Int,
    val totalCellsCount: Int,
    collectibles: List<Collectibles.Collectible>
){
    data class Collected(
        val cell: Int,
        val type: String
    )
    val matchChronicle = matchChronicle.copy()
    @JvmField val matchSettings = matchSettings.copy()
    /**
     * Stamped when the result is built, using the default time zone.
     */
    val gametime: String = dateFormat.format(Date())
    val collectibles = collectibles.map { Collected(it.cell, it.data.type) }

    companion object {
        private const val DATE_FORMAT = "yyyy-MM-dd HH:mm:ss"
        private val dateFormat = SimpleDateFormat(DATE_FORMAT, Locale.ENGLISH)
    }
}
