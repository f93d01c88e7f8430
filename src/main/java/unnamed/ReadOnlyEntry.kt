/*
 * Wraps a Map.Entry by delegation, so callers see only the read-only Entry interface and not the
 * delegate's own type.
 */
package unnamed

internal class ReadOnlyEntry<out K, out V>(
    delegate: Map.Entry<K, V>
) : Map.Entry<K, V> by delegate
