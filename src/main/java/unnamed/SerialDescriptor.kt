/*
 * Describes a serializable type by name and kind, with its elements reached by index or by name.
 * Annotations default to empty, and nullable and inline default to false.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialKind

interface SerialDescriptor {
    val serialName: String

    val annotations: List<Annotation>
        get() = emptyList()

    val kind: SerialKind

    fun getElementDescriptor(index: Int): SerialDescriptor

    fun getElementIndex(name: String): Int

    fun getElementAnnotations(index: Int): List<Annotation>

    abstract fun getElementName(index: Int): String

    val elementsCount: Int

    val isNullable: Boolean
        get() = false

    val isInline: Boolean
        get() = false

    abstract fun isElementOptional(index: Int): Boolean
}
