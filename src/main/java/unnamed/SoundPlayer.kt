package unnamed

import com.badlogic.gdx.audio.Sound

/**
 * Plays the game's preloaded interface sounds.
 */
class SoundPlayer(private val resources: TextureManager) {
    fun playClick() {
        resources.assets.get(resources.soundPath("click_003"), Sound::class.java).play()
    }
}
