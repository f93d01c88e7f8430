/*
 * A serial descriptor for a primitive kind: it has a name and a kind but no elements, so every
 * element query throws.
 */
package unnamed

import kotlinx.serialization.descriptors.PrimitiveKind

internal class PrimitiveDescriptor(override val serialName: String, override val kind: PrimitiveKind) : SerialDescriptor {
    override val elementsCount: Int
        get() = 0

    fun elementsUnsupported(): Nothing {
        throw IllegalStateException("Primitive descriptor does not have elements")
    }

    override fun getElementIndex(name: String): Int = elementsUnsupported()

    override fun getElementDescriptor(index: Int): SerialDescriptor = elementsUnsupported()

    override fun getElementAnnotations(index: Int): List<Annotation> = elementsUnsupported()

    override fun isElementOptional(index: Int): Boolean = elementsUnsupported()

    override fun getElementName(index: Int): String = elementsUnsupported()

    override fun equals(other: Any?): Boolean {
        // Descriptors are equal when name and kind match, so two built separately for the same
        // primitive compare equal.
        return this === other || other is PrimitiveDescriptor && serialName == other.serialName && kind == other.kind
    }

    override fun hashCode(): Int {
        // The hash mixes the same two fields that equality uses, so equal descriptors get equal
        // hashes.
        return serialName.hashCode() + 31 * kind.hashCode()
    }

    override fun toString(): String {
        return "PrimitiveDescriptor($serialName)"
    }
}
