/*
 * Models the reply to opening a collection: a BaseResponse whose params carry optional star
 * counts, a required outcome status and an optional card.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse
import com.google.gson.annotations.SerializedName

class OpenCollectionResponse(
    val params: OpenCollectionParams
) : BaseResponse() {

    data class OpenCollectionParams(
        val stars: Int?,
        val maxStars: Int?,
        val status: Status,
        val card: Card?
    )

    enum class Status {
        @SerializedName("notEnoughStars")
        NOT_ENOUGH_STARS,
        @SerializedName("partOpened")
        PART_OPENED,
        @SerializedName("standardCardOpened")
        STANDARD_CARD_OPENED,
        @SerializedName("goldCardOpened")
        GOLD_CARD_OPENED
    }
}
