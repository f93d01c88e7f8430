/*
 * Stores a value with a hash code; checkNotMutated throws IllegalStateException if the value's
 * current hash differs.
 */
package unnamed

internal class ImmutableDataHolder<T>(
    val value: T,
    private val hashCode: Int,
) : DataStore.AbstractHolder<T>() {

    fun checkNotMutated() {
        check(value.hashCode() == hashCode) {
            "Data in DataStore was mutated but DataStore is only compatible with Immutable types."
        }
    }
}
