package unnamed

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.Timeline
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor

/*
 * Sizes, places and fades of actors under the short names the game's views use.
 */

fun Actor.sizeTo(width: Float, height: Float) = setSize(width, height)

fun Actor.sizeTo(other: Actor) = sizeAs(other)

fun Actor.resize(width: Float, height: Float) = setSize(width, height)

fun Actor.moveTo(x: Float, y: Float) = setPosition(x, y)

fun Actor.scaleTo(scale: Float) = setScale(scale)

fun Actor.sizeAs(other: Actor) = setSize(other.width, other.height)

fun Actor.placeAt(x: Float, y: Float) = setPosition(x, y)

fun Actor.place(x: Float, y: Float) = setPosition(x, y)

fun Actor.setAlpha(alpha: Float) {
    color.a = alpha
}

/**
 * Where something of the given size sits centred in this actor, in its own terms.
 */
fun Actor.centerX(width: Float = 0f) = (this.width - width) / 2

fun Actor.centerY(height: Float = 0f) = (this.height - height) / 2

fun Actor.midX() = width / 2

fun Actor.midY() = height / 2

fun centerHorizontally(area: Actor, width: Float) = area.centerX(width)

/**
 * The middle of the area across, for a centred text that fills it.
 */
fun fill(area: Actor) = area.midX()

val TextureRegion.width: Float
    get() = regionWidth.toFloat()

fun TextureRegion.height(): Float = regionHeight.toFloat()

val TextureRegion.height: Float
    get() = regionHeight.toFloat()

fun TextureRegion.c(): Float = regionWidth.toFloat()

fun Color.copy(a: Float): Color = cpy().also { it.a = a }

/**
 * What runs tweens: a view, through its screen's tween manager.
 */
typealias Animatable = ConfigHolder

/**
 * The tweens run together.
 */
fun Animatable.animate(vararg tweens: BaseTween<*>) {
    Timeline.createParallel().pushAll(*tweens).start(config)
}

/**
 * The view's running tweens stop and the new one takes over.
 */
fun InfluenceScreenBase.animateReplacing(tween: BaseTween<*>) {
    config.killTarget(this)
    tween.start(config)
}

/**
 * The game's duration factor, as some views name it.
 */
const val DURATION_MULTIPLIER = Durations.MULTIPLIER
