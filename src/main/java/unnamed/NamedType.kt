/*
 * Two singleton tags; toString gives the class's simple name, which hashCode hashes.
 */
package unnamed

sealed class NamedType {
    object Primary : NamedType()
    object Secondary : NamedType()

    override fun hashCode(): Int {
        return toString().hashCode()
    }

    override fun toString(): String {
        return this::class.simpleName!!
    }
}
