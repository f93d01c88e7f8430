/*
 * Walks a tree depth-first, returning each item before its children. It keeps the active iterator
 * plus a stack of suspended parent iterators. next() moves between them, so hasNext() only needs
 * to check the current one.
 */
package unnamed

internal class TreeIterator<T : Any>(rootIterator: Iterator<T>, private val childIterators: (T) -> Iterator<T>?) : Iterator<T> {
    private var current: Iterator<T>
    private val parentStack: MutableList<Iterator<T>>

    init {
        parentStack = ArrayList()
        current = rootIterator
    }

    override fun hasNext(): Boolean {
        return current.hasNext()
    }

    override fun next(): T {
        val result = current.next()
        enterChildren(result)
        return result
    }

    // Descends into the item's children, or climbs back up to an ancestor that still has items.
    private fun enterChildren(item: T) {
        val children = childIterators.invoke(item)
        if (children != null && children.hasNext()) {
            parentStack += current
            current = children
        } else {
            // Pops until an iterator with items remains; if none remains, current stays exhausted
            // and the walk ends.
            while (!current.hasNext() && !parentStack.isEmpty()) {
                current = parentStack.last()
                parentStack.removeLast()
            }
        }
    }

}
