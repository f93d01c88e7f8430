package unnamed

import aurelienribon.tweenengine.BaseTween

/**
 * Starts a view's tweens on its screen's tween manager.
 */
object ActorTweens {
    /**
     * With [shouldCancel] the view's running tweens stop first, so the new one moves it alone.
     */
    fun start(view: InfluenceScreenBase, tween: BaseTween<*>, shouldCancel: Boolean) {
        if (shouldCancel) view.config.killTarget(view)
        tween.start(view.config)
    }
}
