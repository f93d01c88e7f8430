/*
 * Configuration with a default for every field, so AppConfig() alone is valid; collections stays
 * null unless supplied.
 */
package com.garvirel.influence.backend.response.config

import com.garvirel.influence.backend.response.general.LocalizedString
import com.garvirel.influence.backend.response.stats.Collections

data class AppConfig(
    val duels: Duels = Duels(),
    val userData: UserData = UserData(),
    val collections: Collections? = null
) {
    companion object {
        /**
         * Only the player name differs from a default-constructed config.
         */
        fun createDefault(defaultPlayerName: String): AppConfig {
            return AppConfig(
                userData = UserData(name = defaultPlayerName)
            )
        }
    }

    /**
     * Its fields are var, so duel settings can change in place after construction.
     */
    data class Duels(
        var duelsDisabled: Boolean = false,
        var duelsReason: LocalizedString = LocalizedString("", "")
    )

    data class UserData(val name: String = "", val hasPremium: Boolean = false)
}
