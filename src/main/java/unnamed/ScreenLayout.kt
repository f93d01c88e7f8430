package unnamed

import com.badlogic.gdx.Gdx

/*
 * A screen's game area and the places in it, as the quest screen writes them.
 */

typealias ScreenLayout = LayoutHelper

fun BaseScreen<*>.screenArea(): Bounds = with(LayoutHelper) { bounds() }

fun Bounds.centerX() = x + width / 2

fun Bounds.centerY() = y + height / 2

fun Bounds.fullWidth() = width

fun Bounds.fullHeight() = height

/**
 * How much larger than the game's design size (Dimensions) the area is.
 */
fun Bounds.scale() = width / Dimensions.width

/**
 * Sizes across a screen's game area.
 */
object ScreenMetrics {
    fun width(screen: BaseScreen<*>) = LayoutHelper.widthOf(screen)

    fun usableWidth(screen: BaseScreen<*>) = LayoutHelper.widthOf(screen)

    fun centeredX(screen: BaseScreen<*>, width: Float) = (usableWidth(screen) - width) / 2

    fun heightOf(screen: BaseScreen<*>) = LayoutHelper.widthOf(screen)

    fun middleX(screen: BaseScreen<*>) = LayoutHelper.widthOf(screen) / 2

    /**
     * The device's cut-outs at the top and bottom, in the world's units.
     */
    fun topInset(platform: PlatformServices) = Gdx.graphics.safeInsetTop * Dimensions.height / Gdx.graphics.height

    fun bottomInset(platform: PlatformServices) = Gdx.graphics.safeInsetBottom * Dimensions.height / Gdx.graphics.height
}

/**
 * The pace of the quest screen's tweens: the game's duration factor.
 */
object TweenDefaults {
    const val durationScale = Durations.MULTIPLIER
}
