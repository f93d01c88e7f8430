/*
 * Routes the set's typed contains and remove to entry methods that accept any Map.Entry, so
 * subclasses implement only those.
 */
package unnamed

abstract class MapEntrySet<E: Map.Entry<K, V>, K, V>
  : AbstractTeamSet<E>() {

  fun containsEntry(element: E): Boolean = containsEntryInternal(element)
  abstract fun containsEntryInternal(element: Map.Entry<K, V>): Boolean

  abstract fun removeEntry(element: Map.Entry<*, *>): Boolean
  final override fun remove(element: E) = removeEntry(element)

  final override fun contains(element: E) = containsEntry(element)
}
