/*
 * Yields a ViewGroup's direct children, or null for any other view.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

object GroupChildrenSelector : (View) -> Iterator<View>? {
    override fun invoke(view: View): Iterator<View>? = (view as? ViewGroup)?.children()?.iterator()
}
