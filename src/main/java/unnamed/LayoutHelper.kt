package unnamed

import com.badlogic.gdx.utils.viewport.Viewport
import kotlin.math.abs

object LayoutHelper {
    /**
     * Centers against the fixed ScreenSize, not the viewport; e.g. width 100 on a 480-wide screen
     * gives 190.
     */
    fun BaseScreen<*>.centerX(elementWidth: Float = 0f) = (screenWidth() - elementWidth) / 2

    fun BaseScreen<*>.centerY(elementHeight: Float = 0f) = (screenHeight() - elementHeight) / 2

    fun BaseScreen<*>.bottomOffset(y: Float, ignoreBottomOffset: Boolean = false): Float {
        // Offset up from the viewport bottom; the safe-area inset is subtracted unless
        // ignoreBottomOffset, where takeIf yields null, so 0.
        return viewport.bottomEdge() + y - (SafeAreaInsets.bottomInset(stage).takeIf { !ignoreBottomOffset } ?: 0f)
    }

    fun BaseScreen<*>.leftOf(x: Float): Float {
        return viewport.leftEdge() + x
    }

    fun BaseScreen<*>.rightOf(x: Float): Float {
        return viewport.rightEdge() - x
    }

    fun BaseScreen<*>.topOffset(y: Float, ignoreTopOffset: Boolean = false): Float {
        // Offset down from the viewport top, minus the top inset unless ignoreTopOffset.
        return viewport.topEdge() - y - (SafeAreaInsets.topInset(stage).takeIf { !ignoreTopOffset } ?: 0f)
    }

    /**
     * Each gives that extent of the visible world.
     */
    fun BaseScreen<*>.heightOf(): Float {
        return viewport.height()
    }

    fun BaseScreen<*>.widthOf(): Float {
        return viewport.width()
    }

    fun BaseScreen<*>.screenHeight(): Float {
        return Dimensions.height
    }

    fun BaseScreen<*>.innerHeight(): Float {
        return heightOf() - abs(SafeAreaInsets.topInset(stage)) - abs(SafeAreaInsets.bottomInset(stage))
    }

    fun BaseScreen<*>.bounds(): Bounds {
        return Bounds(viewport.leftEdge(), viewport.bottomEdge(), widthOf(), heightOf())
    }

    fun BaseScreen<*>.screenWidth(): Float {
        return Dimensions.width
    }

    val BaseScreen<*>.screenWidth: Float
        get() = screenWidth()

    val BaseScreen<*>.screenHeight: Float
        get() = screenHeight()

    /**
     * The left edge of what is seen, left of the game's area where the screen is wider.
     */
    val BaseScreen<*>.leftPadding: Float
        get() = leftOf(0f)

    /*
     * The same, with the screen handed in: most callers place actors from outside the screen.
     */
    @JvmName("centerXAt")
    fun centerX(screen: BaseScreen<*>, elementWidth: Float = 0f) = screen.centerX(elementWidth)

    @JvmName("centerYAt")
    fun centerY(screen: BaseScreen<*>, elementHeight: Float = 0f) = screen.centerY(elementHeight)

    @JvmName("bottomOffsetAt")
    fun bottomOffset(screen: BaseScreen<*>, y: Float, ignoreBottomOffset: Boolean = false) =
        screen.bottomOffset(y, ignoreBottomOffset)

    @JvmName("topOffsetAt")
    fun topOffset(screen: BaseScreen<*>, y: Float, ignoreTopOffset: Boolean = false) = screen.topOffset(y, ignoreTopOffset)

    @JvmName("leftOfAt")
    fun leftOf(screen: BaseScreen<*>, x: Float) = screen.leftOf(x)

    @JvmName("rightOfAt")
    fun rightOf(screen: BaseScreen<*>, x: Float) = screen.rightOf(x)

    @JvmName("heightOfAt")
    fun heightOf(screen: BaseScreen<*>) = screen.heightOf()

    @JvmName("widthOfAt")
    fun widthOf(screen: BaseScreen<*>) = screen.widthOf()

    fun centeredX(screen: BaseScreen<*>, elementWidth: Float) = screen.centerX(elementWidth)

    @JvmName("screenWidthOf")
    fun screenWidth(screen: BaseScreen<*>) = screen.screenWidth()

    /*
     * Where the screen's camera looks, for a second stage laid under the screen's own.
     */
    fun startX(screen: BaseScreen<*>) = screen.viewport.camera.position.x

    fun startY(screen: BaseScreen<*>) = screen.viewport.camera.position.y

    /**
     * The y of a panel whose top part of [height] stays clear below the screen's top.
     */
    fun alignTop(screen: BaseScreen<*>, height: Float) = screen.topOffset(height)

    /**
     * Across the full width: its middle, for a text centred on it.
     */
    fun fullWidth(screen: BaseScreen<*>) = screen.centerX()

    /**
     * The x of a text centred on the screen.
     */
    fun centerTextX(screen: BaseScreen<*>) = screen.centerX()

    fun topAt(screen: BaseScreen<*>, y: Float) = screen.topOffset(y)

    fun leftAt(screen: BaseScreen<*>) = screen.leftOf(0f)

    fun bottomAt(screen: BaseScreen<*>) = screen.bottomOffset(0f)

    @JvmName("screenHeightAt")
    fun screenHeight(screen: BaseScreen<*>) = screen.screenHeight()

    private fun Viewport.leftEdge() = camera.position.x - worldWidth / 2

    private fun Viewport.rightEdge() = camera.position.x + worldWidth / 2

    private fun Viewport.bottomEdge() = camera.position.y - worldHeight / 2

    private fun Viewport.topEdge() = camera.position.y + worldHeight / 2

    private fun Viewport.width() = worldWidth

    private fun Viewport.height() = worldHeight
}
