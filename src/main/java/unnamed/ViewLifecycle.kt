/*
 * Stores a lifecycle owner as a tag on a view and finds the nearest stored owner by walking up
 * through the view's parents.
 */
package unnamed

import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.runtime.R

/**
 * The view itself is checked first. The walk stops at the first tagged owner, or returns null once
 * a parent is not a View.
 */
fun View.findViewLifecycleOwner(): LifecycleOwner? = generateSequence(this) { currentView ->
    currentView.parent as? View
}
    .mapNotNull { viewParent ->
        viewParent.getTag(R.id.view_tree_lifecycle_owner) as? LifecycleOwner
    }
    .firstOrNull()

fun View.setViewLifecycleOwner(lifecycleOwner: LifecycleOwner?) = setTag(R.id.view_tree_lifecycle_owner, lifecycleOwner)
