package unnamed

import com.garvirel.influence.backend.response.general.LocalizedString
import com.garvirel.influence.backend.response.stats.LabelModel
import com.badlogic.gdx.graphics.g2d.BitmapFont

/*
 * The values of the server's view models (DynamicViewModel and its parts) as the views use them.
 */

fun Float?.floatOrZero(): Float = this ?: 0f

fun Int?.intOrZero(): Int = this ?: 0

fun LocalizedString.resolveText(): String = LocalizedStrings.localize(this)

/**
 * The font that the size names (LabelModel.font).
 */
fun LabelModel.resolveFont(): BitmapFont = font()

/**
 * The alignment that align and vAlign give (LabelModel.alignGdx).
 */
fun LabelModel.resolveAlignment(): Int = alignGdx()
