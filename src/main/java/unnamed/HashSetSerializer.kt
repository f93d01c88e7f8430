/*
 * Serializes sets, decoding into a HashSet that is returned as the result. Insert ignores the
 * index, so duplicate elements collapse, and no capacity is reserved.
 */
package unnamed

internal class HashSetSerializer<E>(eSerializer: KSerializer<E>) :
    AbstractCollectionSerializer<E, Set<E>, HashSet<E>>(eSerializer) {

    override val descriptor: SerialDescriptor = HashSetClassDesc(eSerializer.descriptor)

    override fun builder() = HashSet<E>()

    override fun HashSet<E>.builderSize(): Int = size

    override fun HashSet<E>.toResult(): Set<E> = this

    /**
     * A HashSet input is reused as the builder; other sets are copied.
     */
    override fun Set<E>.toBuilder(): HashSet<E> = this as? HashSet<E> ?: HashSet(this)

    override fun HashSet<E>.insert(index: Int, element: E) {
        add(element)
    }

    override fun HashSet<E>.checkCapacity(size: Int) {}
}
