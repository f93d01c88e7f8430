/*
 * Turns a tween model's string fields into tween-engine inputs: the ease name becomes an equation
 * and the animated property name becomes an integer type code. The two functions handle unknown
 * names differently. Easing falls back to linear, but the property mapping returns null, so
 * callers must handle a missing type. Both only read the model and keep no state.
 */
package unnamed

import aurelienribon.tweenengine.TweenEquation
import aurelienribon.tweenengine.equations.Back
import aurelienribon.tweenengine.equations.Bounce
import aurelienribon.tweenengine.equations.Circ
import aurelienribon.tweenengine.equations.Cubic
import aurelienribon.tweenengine.equations.Elastic
import aurelienribon.tweenengine.equations.Expo
import aurelienribon.tweenengine.equations.Linear
import aurelienribon.tweenengine.equations.Quad
import aurelienribon.tweenengine.equations.Quart
import aurelienribon.tweenengine.equations.Quint
import aurelienribon.tweenengine.equations.Sine
import com.garvirel.influence.backend.response.stats.TweenModel

/**
 * Matching is exact and case-sensitive. Any unlisted or misspelled name falls back to
 * Linear.INOUT, the same as "Linear.inout", so an unknown ease never throws.
 */
fun TweenModel.toEasing(): TweenEquation = when (ease) {
    "Quint.inout" -> Quint.INOUT
    "Back.out" -> Back.OUT
    "Quad.in" -> Quad.IN
    "Expo.out" -> Expo.OUT
    "Circ.in" -> Circ.IN
    "Circ.out" -> Circ.OUT
    "Quad.out" -> Quad.OUT
    "Quart.in" -> Quart.IN
    "Elastic.out" -> Elastic.OUT
    "Cubic.inout" -> Cubic.INOUT
    "Quint.in" -> Quint.IN
    "Back.inout" -> Back.INOUT
    "Circ.inout" -> Circ.INOUT
    "Quint.out" -> Quint.OUT
    "Sine.inout" -> Sine.INOUT
    "Sine.in" -> Sine.IN
    "Cubic.in" -> Cubic.IN
    "Expo.inout" -> Expo.INOUT
    "Linear.inout" -> Linear.INOUT
    "Expo.in" -> Expo.IN
    "Sine.out" -> Sine.OUT
    "Bounce.out" -> Bounce.OUT
    "Bounce.in" -> Bounce.IN
    "Quart.out" -> Quart.OUT
    "Cubic.out" -> Cubic.OUT
    "Elastic.inout" -> Elastic.INOUT
    "Bounce.inout" -> Bounce.INOUT
    "Back.in" -> Back.IN
    "Elastic.in" -> Elastic.IN
    "Quad.inout" -> Quad.INOUT
    "Quart.inout" -> Quart.INOUT
    else -> Linear.INOUT
}

/**
 * Codes run from 1 to 8 in the listed order, so "rotation" gives 4. Matching is case-sensitive, so
 * "COLOR" gives 8 while "color" or "Alpha" give null.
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
