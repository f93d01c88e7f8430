/*
 * Quest list response whose params is nullable, so Gson leaves it null when the key is absent.
 */
package com.garvirel.influence.backend.response.stats

import com.garvirel.influence.backend.response.BaseResponse

data class GetQuestsResponse(
    val params: Params?
) : BaseResponse() {
    /**
     * Quest screen payload with images, bonus flag, percentage, phase, achievement and the quest
     * entries.
     */
    data class Params (
        val titleImage: String,
        val bonusActivated: Boolean,
        val percentage: Int,
        val phase: QuestPhase,
        val medalImage: String,
        val achievement: Achievement,
        val quests: List<QuestInfo>
    )
}
