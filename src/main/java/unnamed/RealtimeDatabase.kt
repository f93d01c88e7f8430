package unnamed

/**
 * The game's realtime database: JSON values at slash-separated paths (duels/open_matches,
 * duels/matches/{id}, the team map's tiles). A subscriber is handed the value at once and again
 * each time it changes, on the rendering thread; null while the path holds nothing.
 */
interface RealtimeDatabase {
    fun <T> subscribe(path: String, clazz: Class<T>, onValueUpdate: (T?) -> Unit, onError: (String, Throwable?) -> Unit)

    /**
     * Ends every subscription to the path.
     */
    fun unsubscribe(path: String)
}

/**
 * The realtime database under the names its callers reach it by: game.backend.database() and
 * game.network.messages.
 */
class DatabaseAccess(private val database: RealtimeDatabase) {
    val messages: RealtimeDatabase
        get() = database

    fun database(): RealtimeDatabase = database
}
