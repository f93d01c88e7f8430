/*
 * Shows hints one at a time in an expandable drawer. A hint submitted while the drawer is expanded
 * waits in a list, and each collapse shows the oldest waiting hint. After expanding, a timer
 * collapses the drawer once the hint's autoclose time has passed, or after 2.5 seconds, which
 * brings up the next hint.
 */
package unnamed

import com.badlogic.gdx.utils.Timer
import com.badlogic.gdx.utils.Timer.Task

class HintQueue(
	private val hintsDrawer: ExpandableMenu,
) {
	private val queue = mutableListOf<Hint>()

	private val autocloseTask = object : Task() {
		override fun run() {
			hintsDrawer.collapse()
		}
	}

	init {
		hintsDrawer.onCollapsed = {
			if (queue.isNotEmpty()) {
				showHint(queue.removeAt(0))
			}
		}
	}

	fun submitHint(hint: Hint) {
		if (hintsDrawer.isExpanded) {
			queue.add(hint)
		} else {
			showHint(hint)
		}
	}

	fun clearHints() {
		queue.clear()
		hintsDrawer.collapse()
	}

	fun removeHints(predicate: (Hint) -> Boolean) {
		queue.removeAll(predicate)
	}

	private fun scheduleAutoclose(autocloseTime: Float?) {
		// Cancelling first leaves only one autoclose pending.
		autocloseTask.cancel()

		Timer.schedule(autocloseTask, autocloseTime ?: 2.5f)
	}

	private fun showHint(hint: Hint) {
		hintsDrawer.item = hint
		if (GameHolder.settings().enableHintPanel) {
			hintsDrawer.onExpanded = {
				scheduleAutoclose(hint.autocloseTime)
			}
			hintsDrawer.expand()
			Analytics.logEvent(hint.analyticsEvent)
		}
	}
}
