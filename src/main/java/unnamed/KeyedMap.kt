/*
 * A Map that also offers valueFor, returning V for a key.
 */
package unnamed

interface KeyedMap<K, V> : Map<K, V> {
    fun valueFor(key: K): V
}
