/*
 * Groups Tournament entries into titled Section lists under params, next to a localized
 * tournamentNumbers text.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse
import com.garvirel.influence.backend.response.general.LocalizedString

data class GetTournamentsListResponse(
    val params: Params,
) : BaseResponse() {

    data class Params(
        val tournamentNumbers: LocalizedString,
        val tournamentSections: List<Section>,
    )

    /**
     * Each section pairs one localized title with its own tournament list.
     */
    data class Section(
        val sectionTitle: LocalizedString,
        val tournaments: List<Tournament>,
    )
}
