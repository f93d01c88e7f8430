package unnamed

/**
 * A screen that shows the hint pointing at the player's profile.
 */
interface ScreenCallbacks {
    fun showProfileHint()

    fun hideProfileHint(id: String)
}
