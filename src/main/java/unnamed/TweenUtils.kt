package unnamed

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.Timeline

/**
 * Timelines of a view's tweens, run on its screen's tween manager.
 */
object TweenUtils {
    /**
     * The tweens go into the timeline in order. Their durations already carry the game's
     * duration factor, timeScale.
     */
    @Suppress("UNUSED_PARAMETER")
    fun pushAll(timeline: Timeline, tweens: Array<BaseTween<*>>, timeScale: Float): Timeline = timeline.pushAll(*tweens)

    /**
     * The tweens in the timeline, which takes the game's duration factor (see pushAll).
     */
    fun tweenSequence(timeline: Timeline, vararg tweens: BaseTween<*>, duration: Float): Timeline =
        pushAll(timeline, arrayOf(*tweens), duration)

    fun start(screen: BaseScreen<*>, tween: BaseTween<*>) = screen.start(tween)

    fun play(view: InfluenceScreenBase, vararg tweens: BaseTween<*>) {
        Timeline.createParallel().pushAll(*tweens).start(view.config)
    }

    fun startAll(view: InfluenceScreenBase, vararg tweens: BaseTween<*>) {
        Timeline.createSequence().pushAll(*tweens).start(view.config)
    }

    fun startSequence(view: InfluenceScreenBase, tweens: Array<BaseTween<*>>) {
        Timeline.createSequence().pushAll(*tweens).start(view.config)
    }

    fun startParallel(view: InfluenceScreenBase, tweens: Array<BaseTween<*>>) {
        Timeline.createParallel().pushAll(*tweens).start(view.config)
    }
}
