package unnamed

import aurelienribon.tweenengine.TweenEquation
import aurelienribon.tweenengine.equations.Back

/**
 * The ease of the upside-down turn: a little run-up, then a swing past and back.
 */
object FlipEase {
    val CURVE: TweenEquation = Back.INOUT
}
