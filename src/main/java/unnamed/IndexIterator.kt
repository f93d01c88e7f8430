/*
 * Yields element descriptors in index order: index counts the remaining elements, so elementsCount
 * minus index gives 0, 1, 2.
 */
package unnamed

internal class IndexIterator(private val descriptor: SerialDescriptor) : Iterator<SerialDescriptor> {
    private var index = descriptor.elementsCount

    override fun hasNext() = index > 0

    override fun next(): SerialDescriptor = descriptor.getElementDescriptor(descriptor.elementsCount - index--)
}
