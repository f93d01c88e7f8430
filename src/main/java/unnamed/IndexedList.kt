/*
 * Element sequence that adds skip, returning an ElementSequence for an offset.
 */
package unnamed

interface IndexedList<T> : ElementSequence<T> {

    fun skip(offset: Int): ElementSequence<T>
}
