package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Group

/**
 * A column: children from the top down, placed by the arrangement along the height (WRAP fits
 * the height to them).
 */
open class PackedLayout(private val arrangement: FlexArrangement) : TransitionGroup() {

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

    fun layout() {
        arrangement.layoutChildren(children.toList(), { it.height }, { height }, { height = it }) { child, offset, cursor ->
            child.y = height - offset - cursor - child.height
        }
    }
}
