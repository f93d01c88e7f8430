package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * A screen that shows what a watched rewarded video brought.
 */
interface GameInputListener {
    fun onAdsWatched(adsWatchedPopup: Actor)

    /*
     * What a screen does when it is resumed, paused or disposed, beyond what every screen does.
     */
    fun onResumeScreen() {}

    fun onPauseScreen() {}

    fun onDisposeScreen() {}
}
