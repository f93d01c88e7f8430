/*
 * Carries one match's details with a default for every field, so a partial payload still builds,
 * while the match type stays a raw Int.
 */
package com.garvirel.influence.backend.response

import com.garvirel.influence.backend.response.general.LocalizedString

data class MatchInfo(
    val id: Long = -1,
    val access: EloBracket = EloBracket(),
    val currentTurnUid: String = "",
    val info: LocalizedString = LocalizedString("", ""),
    val playerOne: PlayerModel = PlayerModel(),
    val playerTwo: PlayerModel = PlayerModel(),
    val `private`: Boolean = false,
    val timeLeft: Long = 0,
    val type: Int = 0,
    val shareLink: String? = null
) {

    /**
     * Goes through MatchType.valueOf, so an unknown code such as 7 yields DUELS_2M.
     */
    fun type(): MatchType {
        return MatchType.valueOf(type)
    }
}
