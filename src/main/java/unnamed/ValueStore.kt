/*
 * A typed Key lookup that returns its value or null. Empty returns null for every key.
 */
package unnamed

abstract class ValueStore {
    private val values: MutableMap<Key<*>, Any> = LinkedHashMap()

    object Empty : ValueStore() {
        override fun <T> get(key: Key<T>): T? = null
    }

    abstract operator fun <T> get(key: Key<T>): T?

    interface Key<T>

    fun getValues(): Map<Key<*>, Any> {
        return values
    }
}
