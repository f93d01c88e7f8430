/*
 * Sealed Value whose toString returns text(); serialization uses a custom serializer.
 */
package unnamed

import kotlinx.serialization.Serializable

@Serializable(with = StringValueSerializer::class)
sealed class StringValue: Value() {
    abstract fun text(): String
    override fun toString(): String {
        return text()
    }
}
