package unnamed

import com.badlogic.gdx.audio.Sound

/**
 * Plays the game's preloaded interface sounds.
 */
class SoundPlayer(private val resources: TextureManager) {
    fun playClick() {
        resources.assets.get(resources.soundPath("click_003"), Sound::class.java).play()
    }

    fun playVersus() {
        resources.assets.get(resources.effectPath("versus_bang"), Sound::class.java).play()
    }

    /**
     * Tells the player that a duel waits for their move.
     */
    fun onYourTurn() {
        resources.assets.get(resources.effectPath("duels_turn"), Sound::class.java).play()
    }
}
