package unnamed

import com.garvirel.influence.model.Chronicle

/**
 * Who the player is towards the game's server: the client id that authorize and every request
 * carry (the player id, else the device id), kept until [refresh].
 */
class PlayerSession(private val platform: PlatformServices) {
    private var clientId: String? = null

    fun getClientId(): String = clientId ?: Chronicle.get().getUid().also { clientId = it }

    fun isDebug(): Boolean = platform.isDebug()

    fun isSignedIn(): Boolean = platform.isSignedIn()

    /**
     * Forgets the id, so that a player id that sign-in brought since is read on the next call.
     */
    fun refresh() {
        clientId = null
    }
}
