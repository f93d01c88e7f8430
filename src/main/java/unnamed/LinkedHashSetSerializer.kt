/*
 * Decodes sets into a LinkedHashSet, so elements keep their decoding order and duplicates
 * collapse.
 */
package unnamed

/**
 * Serializer which accepts any [Set] and builds a [LinkedHashSet] from its elements.
 */
internal class LinkedHashSetSerializer<E>(eSerializer: KSerializer<E>) :
    AbstractCollectionSerializer<E, Set<E>, LinkedHashSet<E>>(eSerializer) {

    override val descriptor: SerialDescriptor = LinkedHashSetClassDesc(eSerializer.descriptor)

    override fun builder(): LinkedHashSet<E> = LinkedHashSet()

    override fun LinkedHashSet<E>.builderSize(): Int = size

    override fun LinkedHashSet<E>.toResult(): Set<E> = this

    /**
     * A LinkedHashSet input is reused as the builder; other sets are copied in their iteration
     * order.
     */
    override fun Set<E>.toBuilder(): LinkedHashSet<E> = this as? LinkedHashSet<E> ?: LinkedHashSet(this)
    /**
     * The index is ignored; for a duplicate, add keeps the first occurrence in its original
     * position.
     */
    override fun LinkedHashSet<E>.insert(index: Int, element: E) {
        add(element)
    }

    override fun LinkedHashSet<E>.checkCapacity(size: Int) {}
}
