// Stand-in for Play Games services (com.google.android.gms:play-services-games, not on Maven
// Central): only the members that GameActivityController calls. No player is ever signed in.
package com.google.android.gms.games

import com.google.android.gms.common.api.GoogleApiClient

interface Players {
    fun getCurrentPlayerId(apiClient: GoogleApiClient?): String
}

object Games {
    @JvmField
    val Players: Players = object : Players {
        override fun getCurrentPlayerId(apiClient: GoogleApiClient?): String =
            throw IllegalStateException("No player is signed in to Play Games")
    }
}
