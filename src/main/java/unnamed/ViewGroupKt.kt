/*
 * Exposes a ViewGroup's children as sequences, and walks descendants through a tree iterator that
 * expands every nested ViewGroup.
 */
package unnamed

import android.view.View
import android.view.ViewGroup

fun ViewGroup.getChildOrThrow(index: Int): View = getChildAt(index)
    ?: throw IndexOutOfBoundsException("Index: $index, Size: $childCount")

fun ViewGroup.children(): Sequence<View> = object : Sequence<View> {
    override fun iterator(): Iterator<View> = childIterator()
}

fun ViewGroup.descendants(): Sequence<View> = object : Sequence<View> {
    override fun iterator(): Iterator<View> = TreeIterator(children().iterator(), GroupChildrenSelector)
}

fun ViewGroup.childIterator(): Iterator<View> = object : MutableIterator<View> {
    var index = 0
    override fun next(): View = getChildAt(index++) ?: throw IndexOutOfBoundsException()
    // childCount is read again on each call, so iteration follows removals.
    override fun hasNext(): Boolean = index < childCount
    override fun remove() {
        // Decrements first, so the next call to next returns the view that shifted into the
        // removed slot.
        removeViewAt(--index)
    }
}
