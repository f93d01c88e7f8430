/*
 * Holds one shared empty sequence: skipping any count returns that same EMPTY instance.
 */
package unnamed

class EmptyCardIterable private constructor() : ElementSequence, IndexedList {

    override fun iterator() = EmptyCardIterator.instance

    override fun skip(n: Int) = EMPTY

    companion object {

        val EMPTY = EmptyCardIterable()
    }
}
