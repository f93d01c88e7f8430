/*
 * Tag-based helpers that attach one lazily created PoolingListenerHolder to each View and release
 * those holders across a whole view tree or a group's direct children.
 */
package unnamed

import android.view.View
import android.view.ViewGroup
import androidx.core.view.allViews
import androidx.core.view.children

val listenerTag = PoolingIds.listenerHolderTag
val isPoolingContainerTag = PoolingIds.isPoolingContainerTag

fun View.callOnRelease() {
    // allViews covers the view itself and every descendant.
    allViews.forEach {
        it.poolingContainerListenerHolder().release()
    }
}

fun ViewGroup.callOnReleaseForChildren() {
    children.forEach {
        it.poolingContainerListenerHolder().release()
    }
}

fun View.poolingContainerListenerHolder() =
    getTag(listenerTag) as PoolingListenerHolder? ?: PoolingListenerHolder().also {
        setTag(listenerTag, it)
    }

fun View.setPoolingContainer(value: Boolean) {
    setTag(isPoolingContainerTag, value)
}
