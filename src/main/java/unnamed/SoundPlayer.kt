package unnamed

import com.badlogic.gdx.audio.Music
import com.badlogic.gdx.audio.Sound
import com.badlogic.gdx.utils.Timer
import com.garvirel.influence.model.Settings

/**
 * Plays the game's preloaded interface sounds, while the sound setting is on.
 */
class SoundPlayer(private val resources: TextureManager) {
    fun playClick() = play(resources.soundPath("click_003"))

    fun playWin() = play(resources.effectPath("versus_bang"))

    fun playLose() = play(resources.effectPath("hell_note"))

    fun playFightWin() = play(resources.effectPath("single_bang"))

    fun playFightLose() = play(resources.effectPath("whoosh"))

    fun playHumanLost() = play(resources.effectPath("hell_note"))

    fun playEnemyLost() = play(resources.soundPath("bong_001"))

    fun playDefault() = play(resources.soundPath("rollover5"))

    fun playVersus() = play(resources.effectPath("versus_bang"))

    /**
     * Tells the player that a duel waits for their move.
     */
    fun onYourTurn() = play(resources.effectPath("duels_turn"))

    private fun play(path: String) {
        if (Settings.get().sound) {
            resources.assets.get(path, Sound::class.java).play()
        }
    }
}

/**
 * The game's music, played in a loop while the music setting is on.
 */
class MusicPlayer(private val resources: TextureManager) {
    private val music: Music?
        get() = resources.soundPath("impact").let {
            if (resources.assets.isLoaded(it)) resources.assets.get(it, Music::class.java) else null
        }
    private var fade: Timer.Task? = null

    fun play() {
        fade?.cancel()
        music?.takeIf { Settings.get().music }?.apply {
            volume = 1f
            isLooping = true
            play()
        }
    }

    fun pause() {
        music?.pause()
    }

    fun stop() {
        fade?.cancel()
        music?.stop()
    }

    /**
     * Lowers the volume to nothing over [seconds], then stops.
     */
    fun fadeOut(seconds: Float) {
        val music = music ?: return
        fade?.cancel()
        val steps = 20
        fade = Timer.schedule(object : Timer.Task() {
            var step = 0
            override fun run() {
                step++
                music.volume = 1f - step.toFloat() / steps
                if (step >= steps) {
                    cancel()
                    music.stop()
                }
            }
        }, 0f, seconds / steps, steps - 1)
    }
}
