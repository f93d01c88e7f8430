/*
 * Abstract store of values looked up by typed Key. A snapshot copies the current entries into a
 * new map, flagged as editable or read-only.
 */
package unnamed

abstract class KeyedState {
    abstract operator fun <T> get(key: Key<T>): T
    internal abstract fun entries(): Map<Key<*>, Any>
    fun snapshot(): KeyedStateSnapshot = KeyedStateSnapshot(entries().toMutableMap(), isReadOnly = false)
    internal fun snapshotReadOnly(): KeyedState = KeyedStateSnapshot(entries().toMutableMap(), isReadOnly = true)

    internal class Holder<T> {
        var key: Key<T>? = null
        var value: T? = null
    }

    /**
     * Keys compare and hash by name only, so keys with the same name but different T reach the
     * same entry.
     */
    class Key<T>(val name: String) {
        override fun equals(other: Any?): Boolean {
            return other is Key<*> && name == other.name
        }

        override fun hashCode(): Int {
            return name.hashCode()
        }

        override fun toString(): String {
            return name
        }
    }
}
