package unnamed

import com.garvirel.influence.InfluenceGame
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * Brings the server up to date with what the player did while it could not be reached: the match
 * results kept in the game's store are sent, and cleared once the server has them.
 */
object ProfileSync {
    // The start's sync and the profile sheet's may overlap: one at a time, so none is sent twice.
    private val sending = Mutex()

    suspend fun sync(api: StatsApiClient, game: InfluenceGame) = sending.withLock {
        val store = game.matchResultStore
        if (store.hasOldResults()) {
            api.sendMatchResults(store.oldResults())
            store.clearOldResults()
        }
    }
}
