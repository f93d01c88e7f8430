/*
 * Player record whose fields all have defaults, so it can be built with no arguments.
 */
package com.garvirel.influence.backend.response

import com.garvirel.influence.backend.response.general.LocalizedString

data class PlayerModel(
    val name: String = "",
    val rank: String = "rank_0",
    val stats: LocalizedString = LocalizedString("", ""),
    val uid: String = "",
)
