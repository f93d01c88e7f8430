package unnamed

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.Timeline

/**
 * Pushes the tweens in order: one after another in a sequence, together in a parallel timeline.
 */
fun Timeline.pushAll(vararg tweens: BaseTween<*>): Timeline {
    tweens.forEach {
        when (it) {
            is Timeline -> push(it)
            else -> push(it as aurelienribon.tweenengine.Tween)
        }
    }
    return this
}

/**
 * The same, for callers that name the game's duration factor, which the tweens' durations
 * already carry.
 */
@Suppress("UNUSED_PARAMETER")
fun Timeline.pushAll(vararg tweens: BaseTween<*>, timeScale: Float): Timeline = pushAll(*tweens)

/**
 * Plays the tweens one after another on the view's screen.
 */
fun playSequence(view: InfluenceScreenBase, vararg tweens: BaseTween<*>) {
    Timeline.createSequence().pushAll(*tweens).start(view.config)
}
