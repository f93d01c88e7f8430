/*
 * Profile payload: header, sections, achievement blocks, optional collections and a premium flag.
 */
package com.garvirel.influence.backend.response.stats

data class Profile(
    val header: Header,
    val sections: List<Section>,
    val achievements: List<AchievementsBlock>,
    val collections: Collections?,
    val hasPremium: Boolean
)
