package unnamed

import com.garvirel.influence.InfluenceGame

/**
 * Brings the server up to date with what the player did while it could not be reached: the match
 * results kept in the game's store are sent. They leave the store as they are sent, so two syncs
 * never send them twice; a failed send puts them back.
 */
object ProfileSync {
    suspend fun sync(api: StatsApiClient, game: InfluenceGame) {
        val store = game.matchResultStore
        val results = store.oldResults()
        if (results.isEmpty()) return
        store.clearOldResults()
        try {
            api.sendMatchResults(results)
        } catch (e: Exception) {
            results.forEach { store.saveResult(it) }
            throw e
        }
    }
}
