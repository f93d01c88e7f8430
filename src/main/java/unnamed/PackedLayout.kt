package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

/**
 * A column inside its own bounds: the children go from its top down, packed or spread as the
 * FlexArrangement says, and across as the alignment says (where none is set, they keep their x).
 */
open class PackedLayout(layout: FlexArrangement) : LayoutGroup(layout, vertical = true) {
    private var alignment: Alignment? = null

    fun setAlignment(alignment: Alignment) {
        this.alignment = alignment
    }

    override fun placeChild(child: Actor, start: Float, cumulativeExtent: Float) {
        child.y = height - start - cumulativeExtent - child.height
        if (alignment == Alignment.CENTER) child.x = centerOffset(child.width)
    }

    fun addChild(child: Actor) {
        addActor(child)
        invalidateLayout()
    }

    fun removeChild(child: Actor) {
        removeActor(child)
        invalidateLayout()
    }

    fun parentContainer(): Group? = parent

    open fun invalidateLayout() {
        layout()
    }

    enum class Alignment {
        CENTER,
    }
}
