/*
 * Lazily yields the given view, then, if it is a ViewGroup, all its descendants.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

object ViewTreeFlows {
    @JvmStatic
    fun allViews(view: View): Sequence<View> = sequence {
        yield(view)
        if (view is ViewGroup) {
            yieldAll(view.descendants())
        }
    }
}
