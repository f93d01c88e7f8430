/*
 * Presents the keys of a BackingMap as a live set: size, lookup, iteration and clearing go
 * straight to the map, so removing a key here removes its whole entry. Adding throws
 * UnsupportedOperationException, since a key alone cannot form an entry.
 */
package unnamed

internal class KeySetView<E>(private val backing: BackingMap<E, *>): AbstractTeamSet<E>() {
    override fun clear() {
        backing.clear()
    }

    override fun contains(element: E) = backing.containsKey(element)

    override val size: Int
        get() = backing.size

    override fun isEmpty() = backing.isEmpty()

    override fun iterator() = backing.keyIterator()

    /**
     * Scans the keys linearly and removes only the first equal one through the iterator; returns
     * false when none match.
     */
    override fun remove(element: E): Boolean {
        val it = backing.keyIterator()
        while (it.hasNext()) {
            if (it.next() == element) {
                it.remove()
                return true
            }
        }
        return false
    }

    /**
     * checkMutable is called on the backing map before the inherited bulk removal runs.
     */
    override fun removeAll(elements: Collection<E>) = backing.checkMutable().run { super.removeAll(elements) }

    override fun retainAll(elements: Collection<E>) = backing.checkMutable().run { super.retainAll(elements) }

    override fun add(element: E): Boolean =
        throw UnsupportedOperationException()

    override fun addAll(elements: Collection<E>): Boolean =
        throw UnsupportedOperationException()
}
