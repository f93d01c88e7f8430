/*
 * Wraps a ListIterator, forwarding every call to it through delegation.
 */
package unnamed

internal class ReadOnlyListIterator<E : Any?>(delegate: ListIterator<E>) : ListIterator<E> by delegate
