package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Align
import java.util.concurrent.TimeUnit

/**
 * A widget's own area, from its lower left corner, to place its children in.
 */
val Actor.contentArea: Bounds
    get() = Bounds(0f, 0f, width, height)

fun Bounds.centerX(childWidth: Float) = x + (width - childWidth) / 2

fun Bounds.centerVertically(childHeight: Float) = y + (height - childHeight) / 2

fun Bounds.bottomOf(childHeight: Float) = y

fun Bounds.topOf() = y + height / 2

fun Bounds.rightAligned(childWidth: Float) = x + width - childWidth

fun <T : Actor> T.setOnTapListener(onClick: () -> Unit): T = onClick { onClick() }

/**
 * Text centred on its x.
 */
val TextElement.defaultAlignment: Int
    get() = Align.center

/**
 * The colours of a label's states.
 */
object LabelState {
    val disabled: Color = Color.valueOf("9e9e9eff")
}

/**
 * Time left, in its two largest units: "2d 5h", "15h 3m", "4m 20s".
 */
object TimeFormatter {
    fun format(millis: Long): String {
        val seconds = TimeUnit.MILLISECONDS.toSeconds(millis.coerceAtLeast(0))
        val days = seconds / 86_400
        val hours = seconds % 86_400 / 3_600
        val minutes = seconds % 3_600 / 60
        return when {
            days > 0 -> "${days}d ${hours}h"
            hours > 0 -> "${hours}h ${minutes}m"
            else -> "${minutes}m ${seconds % 60}s"
        }
    }

    /**
     * The team map's cycle and the time left in it.
     */
    fun format(cycle: Int, millis: Long): String = "Cycle $cycle: ${format(millis)}"
}
