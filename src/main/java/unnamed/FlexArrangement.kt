/*
 * Positions a list of scene2d actors along one axis for the chosen arrangement. It works only
 * through caller-supplied callbacks that give child size, give container size and place each
 * child. layoutChildren sums the child sizes and derives the free space and a start offset from
 * them. It then hands the children to layoutPacked or layoutSpread. WRAP first reports the total
 * children size to wrapContainer and then packs from zero.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

import kotlin.collections.setOf

public enum class FlexArrangement {
    PACKED_START,
    PACKED_END,
    PACKED_CENTER,
    SPREAD_INSIDE,
    SPREAD_AROUND,
    WRAP;

    public fun layoutChildren(
        children: List<Actor>,
        getChildSize: (Actor) -> Float,
        getContainerSize: () -> Float,
        wrapContainer: (Float) -> Unit,
        layoutChildPacked: (Actor, Float, Float) -> Unit
    ) {
        val containerSize: Float = getContainerSize()
        var childrenSize: Float = 0.0f
        for (element: Actor in children) {
            childrenSize += getChildSize(element)
        }
        // Free space is not clamped, so overflowing children make it negative, and PACKED_END and
        // PACKED_CENTER then start before zero. Example: container 100 with children 30 and 30
        // gives free 40, an END offset of 40 and a CENTER offset of 20.
        val freeSpace: Float = containerSize - childrenSize
        val offset: Float = when(this) {
            FlexArrangement.PACKED_END -> freeSpace
            FlexArrangement.PACKED_CENTER -> freeSpace / 2.0f
            else -> 0.0f
        }
        if (this.isPacked()) {
            this.layoutPacked(children, offset, getChildSize, layoutChildPacked)
        } else if (this == FlexArrangement.SPREAD_INSIDE) {
            this.layoutSpread(children, freeSpace, getChildSize, layoutChildPacked)
        } else if (this == FlexArrangement.SPREAD_AROUND) {
            // empty actors at both ends turn the outer margins into gaps as well
            val spacedChildren: MutableList<Actor> = children.toMutableList()
            // getChildSize is also called on these two filler actors. With 3 children and free
            // space 40 the list has 5 entries, so the spacing is 40/4 = 10.
            spacedChildren.add(0, Actor())
            spacedChildren.add(Actor())
            this.layoutSpread(spacedChildren, freeSpace, getChildSize, layoutChildPacked)
        } else if (this == FlexArrangement.WRAP) {
            wrapContainer(childrenSize)
            this.layoutPacked(children, 0.0f, getChildSize, layoutChildPacked)
        }
    }

    public fun layoutPacked(
        list: List<Actor>,
        offset: Float,
        getChildSize: (Actor) -> Float,
        layoutChild: (Actor, Float, Float) -> Unit
    ) {
        var cursor: Float = 0.0f
        for (element: Actor in list) {
            // Every child gets the same offset, while the cursor is the running sum of earlier
            // sizes. Example: sizes 30 and 30 with offset 20 give cursors 0 and 30.
            layoutChild(element, offset, cursor)
            cursor += getChildSize(element)
        }
    }

    public fun isPacked(): Boolean {
        // A new set is built on each call, and only the three PACKED_ constants return true.
        return setOf(
            FlexArrangement.PACKED_START,
            FlexArrangement.PACKED_END,
            FlexArrangement.PACKED_CENTER
        ).contains(this)
    }

    public fun layoutSpread(
        list: List<Actor>,
        freeSpace: Float,
        getChildSize: (Actor) -> Float,
        layoutChild: (Actor, Float, Float) -> Unit
    ) {
        var spacing: Float = freeSpace
        // With one child the divisor would be zero, so that child gets the whole free space as
        // spacing. With no children the loop below does not run.
        if (list.size > 1) {
            spacing /= (list.size - 1).toFloat()
        }
        var cursor: Float = 0.0f
        for (element: Actor in list) {
            // Spread layouts always pass offset 0, so the gaps live only in the cursor. Example:
            // free 40 with 3 children gives spacing 20, so the cursors are 0, 20+s1 and 40+s1+s2.
            layoutChild(element, 0.0f, cursor)
            cursor = cursor + spacing + getChildSize(element)
        }
    }
}
