/*
 * Yields element names in index order by counting the remaining elements down to zero; two
 * elements give name 0, then name 1.
 */
package unnamed

internal class NameIterator(private val descriptor: SerialDescriptor) : Iterator<String> {
    private var index = descriptor.elementsCount

    override fun hasNext(): Boolean = index > 0

    override fun next(): String = descriptor.getElementName(descriptor.elementsCount - index--)
}
