/*
 * A set view whose iteration yields each delegate entry wrapped by ReadOnlyEntryIterator.
 */
package unnamed

internal class ReadOnlyEntrySet<K, V>(
    private val delegate: Set<Map.Entry<K, V>>
) : ReadOnlySet<Map.Entry<K, V>>(delegate) {

    override fun iterator(): Iterator<Map.Entry<K, V>> = ReadOnlyEntryIterator(delegate.iterator())

}
