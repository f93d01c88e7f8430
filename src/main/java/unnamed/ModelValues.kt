package unnamed

import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.response.general.LocalizedString
import com.garvirel.influence.backend.response.stats.LabelModel

/*
 * The values of the server's view models (DynamicViewModel and its parts) as the views use them.
 */

fun Float?.floatOrZero(): Float = this ?: 0f

fun Int?.intOrZero(): Int = this ?: 0

fun LocalizedString.resolveText(): String = LocalizedStrings.localize(this)

/**
 * The size names one of the game's fonts.
 */
fun LabelModel.resolveFont(): BitmapFontDrawer = GameHolder.game.resources.findConfig(size)!!

/**
 * align is "left", "center" or "right", vAlign "top", "center" or "bottom"; a missing one is
 * left or bottom.
 */
fun LabelModel.resolveAlignment(): Int {
    val horizontal = when (align) {
        "center" -> Align.center
        "right" -> Align.right
        else -> Align.left
    }
    val vertical = when (vAlign) {
        "center" -> Align.center
        "top" -> Align.top
        else -> Align.bottom
    }
    return horizontal or vertical
}
