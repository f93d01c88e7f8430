/*
 * Wraps each entry from the underlying iterator in a ReadOnlyEntry as it is returned.
 */
package unnamed

internal class ReadOnlyEntryIterator<K, V>(
    private val itr: Iterator<Map.Entry<K, V>>
) : Iterator<Map.Entry<K, V>> {

    override fun hasNext(): Boolean = itr.hasNext()

    override fun next(): Map.Entry<K, V> = ReadOnlyEntry(itr.next())
}
