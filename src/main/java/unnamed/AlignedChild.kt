/*
 * Places children one after another along the main axis and, when an alignment is set, puts each
 * at the top, centre or bottom of the cross axis, calling ensureCrossSize whenever a child is
 * thicker than the group.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.Actor

class AlignedChild(layout: FlexArrangement) : LayoutGroup(layout) {

	var align: Alignment? = null

	override fun getChildExtent(child: Actor): Float {
		// growing the group's cross size to fit the child
		if (child.crossSize > crossSize) {
			ensureCrossSize(child.crossSize)
		}

		return child.mainSize
	}

	override fun getExtent(): Float {
		return mainSize
	}

	override fun placeChild(child: Actor, start: Float, cumulativeExtent: Float) {
		// A start of 10 with 30 already used puts this child at 40.
		child.start = start + cumulativeExtent
		align?.let {
			when (it) {
				Alignment.TOP -> child.crossPosition = 0f
				Alignment.CENTER -> child.crossPosition = centerOffset(child.crossSize)
				Alignment.BOTTOM -> child.crossPosition = crossSize - child.crossSize
			}
		}
	}

	enum class Alignment {
		TOP,
		CENTER,
		BOTTOM,
	}

	override fun setCrossSize(value: Float) {
		ensureCrossSize(value)
	}
}
