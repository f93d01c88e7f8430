/*
 * Makes new colours and leaves the given ones unchanged.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * Colours made from others.
 */
object ColorUtils {
    /**
     * cpy makes the copy, so shared constants keep their alpha.
     */
    fun copy(color: Color, alpha: Float): Color = color.cpy().also { it.a = alpha }

    fun fromHex(hex: String): Color = Color.valueOf(hex)

    fun tint(color: Color, alpha: Float): Color = copy(color, alpha)
}
