/*
 * Models the ratings payload: params holds the tab list and nextUpdate, and each tab bundles its
 * logos, hints, default flag, count, period and player position.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.general.LocalizedString

data class GetRatingsInfoResponse(
    val params: GetRatingsInfoParams
) : BaseResponse() {

    data class GetRatingsInfoParams(
        val tabs: List<TabInfo>,
        val nextUpdate: Long,
    )

    data class TabInfo(
        val logo: TabLogos,
        val hint: String?,
        val textHint: LocalizedString,
        val default: Boolean,
        val count: Int,
        val period: String,
        val playerPosition: Int
    )


    /**
     * Holds two image strings per tab, one for the active state and one for the inactive state.
     */
    data class TabLogos(
        val active: String,
        val inactive: String,
    )
}
