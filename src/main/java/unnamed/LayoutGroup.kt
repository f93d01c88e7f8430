package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

/**
 * A row that places its children along x as its FlexArrangement says; the row is as high as its
 * highest child once laid out.
 */
open class LayoutGroup(private val layout: FlexArrangement) : TransitionGroup() {
    /**
     * The row's length.
     */
    var mainSize: Float
        get() = width
        set(value) {
            width = value
        }

    val crossSize: Float
        get() = height

    val Actor.mainSize: Float
        get() = width

    val Actor.crossSize: Float
        get() = height

    var Actor.start: Float
        get() = x
        set(value) {
            x = value
        }

    var Actor.crossPosition: Float
        get() = y
        set(value) {
            y = value
        }

    fun ensureCrossSize(value: Float) {
        setCrossSize(value)
    }

    /**
     * Where something of the given height sits centred in the row.
     */
    fun centerOffset(size: Float) = (crossSize - size) / 2

    open fun getChildExtent(child: Actor): Float = child.mainSize

    open fun getExtent(): Float = mainSize

    open fun placeChild(child: Actor, start: Float, cumulativeExtent: Float) {
        child.start = start + cumulativeExtent
    }

    open fun setCrossSize(value: Float) {
        height = value
    }

    fun layoutChildren() {
        layout.layoutChildren(children.toList(), ::getChildExtent, ::getExtent, { mainSize = it }, ::placeChild)
    }

    fun arrange() = layoutChildren()

    fun pack() = layoutChildren()

    fun layout() = layoutChildren()

    fun centerYFor(height: Float) = centerOffset(height)
}

typealias FlexRow = LayoutGroup

typealias FlexMode = FlexArrangement

