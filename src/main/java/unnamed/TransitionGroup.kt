/*
 * A Panel that keeps its own lists of effect actions and tweens for ActorEffects, registers itself
 * through addEffect on both show and hide, advances its effects after each base update and can
 * clip its drawing to its bounds.
 */
package unnamed

import com.badlogic.gdx.graphics.g2d.Batch

open class TransitionGroup : Panel(), ActorEffects {
	var wrapBatch = false

	private val listeners = ArrayList<ActorEffects.ActorAction>()
	private val callbacks = ArrayList<FloatCallback>()

	override val actions get() = listeners

	override val tweens get() = callbacks

	override fun draw(batch: Batch, alpha: Float) {
		if (wrapBatch) {
			// Flushes the draws already batched so that the clip applies only to this group's
			// children.
			batch.flush()
			// Clip drawing to the group's bounds; an empty clip area draws nothing
			if (clipBegin(x, y, width, height)) {
				super.draw(batch, alpha)
				clipEnd()
			}
		} else {
			super.draw(batch, alpha)
		}
	}

	override fun onShow() {
		addEffect(this)
	}

	override fun onHide() {
		addEffect(this)
	}

	override fun onUpdate(dt: Float) {
		super.onUpdate(dt)
		updateEffects(dt)
	}
}

typealias Container = TransitionGroup
