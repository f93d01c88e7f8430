package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.Response

/**
 * One page of the rating, and how many pages it has.
 */
class GetRatingResponse : Response() {
    var params = Params()

    class Params {
        var records: List<Record> = emptyList()
        var pageCount = 0
    }
}
