package unnamed

/**
 * The sign-in token the platform keeps for the player, empty when there is none.
 */
object AuthTokenSource {
    fun token(): String = GameHolder.game.platform.getStoredToken() ?: ""
}
