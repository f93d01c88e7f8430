package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Group
import com.garvirel.influence.ui.Tooltip
import java.util.BitSet

/**
 * How the field draws one cell: its centre, its scale and its colour, which ColorTweenAccessor
 * moves towards targetColor.
 */
class CellValues(
    var x: Float,
    var y: Float,
    var scale: Float,
    val color: Color,
    val targetColor: Color,
)

/**
 * Values made on first use for each key and kept.
 */
class LazyCellValues<K, V>(private val create: (K) -> V) {
    private val values = HashMap<K, V>()

    operator fun get(key: K): V = values.getOrPut(key) { create(key) }
}

/**
 * The numbers of the cells whose routes end visibly this frame.
 */
class RouteEndTracker(cellCount: Int) {
    private val numbers = BitSet(cellCount)

    fun add(number: Int) = numbers.set(number)

    fun contains(number: Int) = numbers.get(number)

    fun clear() = numbers.clear()
}

/**
 * The tooltips floating over the field, drawn after the cells.
 */
class TooltipLayer : Group() {
    fun show(tooltip: Tooltip, x: Float, y: Float) {
        tooltip.setPosition(x, y)
        addActor(tooltip)
        tooltip.addActions(60f)
    }

    fun draw(batch: com.badlogic.gdx.graphics.g2d.Batch) = draw(batch, 1f)
}
