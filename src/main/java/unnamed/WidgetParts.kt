package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Align
import java.util.Locale
import java.util.concurrent.TimeUnit

/*
 * Where a child of the given size sits in this actor, in its own terms.
 */
fun Actor.centerVertically(childHeight: Float) = (height - childHeight) / 2

fun Actor.bottomOf(childHeight: Float) = 0f

fun Actor.topOf() = height / 2

fun Actor.rightAligned(childWidth: Float) = width - childWidth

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

/**
 * The colours of a set of texts.
 */
class TextColorSet(private val main: Color) {
    fun mainColor(): Color = main
}

/**
 * Makes the actor take touches and run [action] on a tap.
 */
fun <T : Actor> T.touchable(action: () -> Unit): T = onClick { action() }

val BaseScreen<*>.coroutineScope get() = scope

/**
 * A widget's images, as the views name the game's resource registry.
 */
val BaseView<*>.atlas: ResourceRegistry
    get() = skin

/**
 * "1,234".
 */
fun Int.toGroupedString(): String = String.format(Locale.US, "%,d", this)

fun Int.formatThousands(): String = toGroupedString()

/**
 * The colour the text names ("#rrggbb" or "rrggbbaa"), or a copy of [default] where it names none.
 */
fun String?.toColorOr(default: Color): Color =
    this?.let { runCatching { Color.valueOf(it) }.getOrNull() } ?: default.cpy()
