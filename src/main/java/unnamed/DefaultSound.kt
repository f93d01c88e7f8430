package unnamed

import android.app.Notification

object DefaultSound {
    /**
     * The notification defaults the game's pushes keep: their sound and lights are their own.
     */
    const val defaults = Notification.DEFAULT_VIBRATE

    /**
     * The sound under a fight on the player's side.
     */
    fun play() = GameHolder.game.sounds().playDefault()

    /**
     * The sound that tells the player a duel waits for their move.
     */
    fun playTurnStart() = GameHolder.game.sounds().onYourTurn()
}
