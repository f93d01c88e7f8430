/*
 * Carries one profile's statistics as a BaseResponse, with every value held in a single nested,
 * read-only params object reached through params.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse

data class GetStatsResponse(
    val params: GetStatsParams
) : BaseResponse() {
    /**
     * Every field except profileId is an Int; playedS through playedXXL use the same size labels
     * as the maps in EventScore.
     */
    data class GetStatsParams(
        val played: Int,
        val place: Int,
        val won: Int,
        val cellsConquered: Int,
        val cellsLost: Int,
        val influence: Int,
        val influenceLeft: Int,
        val placeWeek: Int,
        val bestWeeklyTop: Int,
        val profileId: String,
        val daysInGame: Int,
        val bestDaysInGame: Int,
        val playedFreak: Int,
        val playedDummy: Int,
        val playedHunter: Int,
        val playedMaster: Int,
        val playedS: Int,
        val playedM: Int,
        val playedL: Int,
        val playedXL: Int,
        val playedXXL: Int,
        val level: Int,
        val darkness: Int,
    )
}
