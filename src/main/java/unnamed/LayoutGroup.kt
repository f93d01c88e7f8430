package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

/**
 * A row that places its children along x as its FlexArrangement says, or, [vertical], a column
 * that places them downwards from its top-left corner (its position); it grows across to its
 * largest child.
 */
open class LayoutGroup(private val layout: FlexArrangement, private val vertical: Boolean = false) : Group() {
    /**
     * The length along the layout.
     */
    var mainSize: Float
        get() = if (vertical) height else width
        set(value) {
            if (vertical) height = value else width = value
        }

    val crossSize: Float
        get() = if (vertical) width else height

    val Actor.mainSize: Float
        get() = if (vertical) height else width

    val Actor.crossSize: Float
        get() = if (vertical) width else height

    /**
     * Where the child begins along the layout; in a column, measured down from the top.
     */
    var Actor.start: Float
        get() = if (vertical) -y - height else x
        set(value) {
            if (vertical) y = -value - height else x = value
        }

    var Actor.crossPosition: Float
        get() = if (vertical) x else y
        set(value) {
            if (vertical) x = value else y = value
        }

    /**
     * The layout grows across to the size given.
     */
    fun ensureCrossSize(value: Float) {
        if (vertical) width = value else height = value
    }

    /**
     * Where something of the given size sits centred across the layout.
     */
    fun centerOffset(size: Float) = (crossSize - size) / 2

    open fun getChildExtent(child: Actor): Float {
        if (child.crossSize > crossSize) ensureCrossSize(child.crossSize)
        return child.mainSize
    }

    open fun getExtent(): Float = mainSize

    open fun placeChild(child: Actor, start: Float, cumulativeExtent: Float) {
        child.start = start + cumulativeExtent
    }

    open fun setCrossSize(value: Float) {
        if (vertical) width = value else height = value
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

typealias LayoutType = FlexArrangement

typealias FlexJustify = FlexArrangement

typealias GroupPanel = LayoutGroup

typealias HorizontalLayout = LayoutGroup

typealias VerticalLayout = LayoutGroup
