package unnamed

import com.garvirel.influence.InfluenceGame

/**
 * Brings the server up to date with what the player did while it could not be reached: the match
 * results kept in the game's store are sent, and cleared once the server has them.
 */
object ProfileSync {
    suspend fun sync(api: StatsApiClient, game: InfluenceGame) {
        val store = game.matchResultStore
        if (store.hasOldResults()) {
            api.sendMatchResults(store.oldResults())
            store.clearOldResults()
        }
    }
}
