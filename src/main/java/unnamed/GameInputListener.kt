package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

/**
 * A screen that shows what a watched rewarded video brought.
 */
interface GameInputListener {
    fun onAdsWatched(adsWatchedPopup: Actor)
}
