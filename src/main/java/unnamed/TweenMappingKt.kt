package unnamed

import aurelienribon.tweenengine.TweenEquation as EasingFunction
import aurelienribon.tweenengine.equations.Back as BackEasing
import aurelienribon.tweenengine.equations.Bounce as BounceEasing
import aurelienribon.tweenengine.equations.Circ as CircEasing
import aurelienribon.tweenengine.equations.Cubic
import aurelienribon.tweenengine.equations.Elastic as ElasticEasing
import aurelienribon.tweenengine.equations.Expo as ExpoEasing
import aurelienribon.tweenengine.equations.Linear as Easing
import aurelienribon.tweenengine.equations.Quad as QuadEasing
import aurelienribon.tweenengine.equations.Quart as QuartEasing
import aurelienribon.tweenengine.equations.Quint as QuintEasing
import aurelienribon.tweenengine.equations.Sine as SineEasing
import com.garvirel.influence.backend.response.stats.TweenModel

/**
 * Matching is exact and case-sensitive. Any unlisted or misspelled name falls back to
 * Easing.INOUT, the same as "Linear.inout", so an unknown ease never throws.
 */
fun TweenModel.toEasing(): EasingFunction = when (ease) {
    "Quint.inout" -> QuintEasing.INOUT
    "Back.out" -> BackEasing.OUT
    "Quad.in" -> QuadEasing.IN
    "Expo.out" -> ExpoEasing.OUT
    "Circ.in" -> CircEasing.IN
    "Circ.out" -> CircEasing.OUT
    "Quad.out" -> QuadEasing.OUT
    "Quart.in" -> QuartEasing.IN
    "Elastic.out" -> ElasticEasing.OUT
    "Cubic.inout" -> Cubic.INOUT
    "Quint.in" -> QuintEasing.IN
    "Back.inout" -> BackEasing.INOUT
    "Circ.inout" -> CircEasing.INOUT
    "Quint.out" -> QuintEasing.OUT
    "Sine.inout" -> SineEasing.INOUT
    "Sine.in" -> SineEasing.IN
    "Cubic.in" -> Cubic.IN
    "Expo.inout" -> ExpoEasing.INOUT
    "Linear.inout" -> Easing.INOUT
    "Expo.in" -> ExpoEasing.IN
    "Sine.out" -> SineEasing.OUT
    "Bounce.out" -> BounceEasing.OUT
    "Bounce.in" -> BounceEasing.IN
    "Quart.out" -> QuartEasing.OUT
    "Cubic.out" -> Cubic.OUT
    "Elastic.inout" -> ElasticEasing.INOUT
    "Bounce.inout" -> BounceEasing.INOUT
    "Back.in" -> BackEasing.IN
    "Elastic.in" -> ElasticEasing.IN
    "Quad.inout" -> QuadEasing.INOUT
    "Quart.inout" -> QuartEasing.INOUT
    else -> Easing.INOUT
}

/**
 * Unknown types give null instead of a default. Keys are case-sensitive: "COLOR" matches only in
 * upper case, the others only in camelCase.
 */
fun TweenModel.toPropertyType(): Int? = when (type) {
    "positionX" -> 1
    "positionY" -> 2
    "positionXY" -> 3
    "rotation" -> 4
    "alpha" -> 5
    "height" -> 6
    "width" -> 7
    "COLOR" -> 8
    else -> null
}
