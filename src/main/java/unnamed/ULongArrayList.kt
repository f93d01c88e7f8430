/*
 * Wraps a LongArray as a Collection of ULong, storing each value as the Long with the same bits,
 * so it needs no extra storage. Indexed get and set, contains and the iterator all convert through
 * toLong and toULong.
 */
package unnamed

@JvmInline
value class ULongArrayList(
    public val storage: LongArray
) : Collection<ULong> {

    /**
     * Creates size elements, all zero.
     */
    public constructor(size: Int) : this(storage = LongArray(size))

    public override val size: Int
        get() = storage.size

    public override fun isEmpty(): Boolean =
        storage.isEmpty()

    public override fun contains(element: ULong): Boolean =
        storage.contains(element = element.toLong())

    /**
     * Casting to Collection<*> lets elements that are not ULong be checked at runtime and give
     * false.
     */
    public override fun containsAll(elements: Collection<ULong>): Boolean =
        (elements as Collection<*>).all { it is ULong && storage.contains(element = it.toLong()) }

    public operator fun get(index: Int): ULong =
        storage[index].toULong()

    public operator fun set(index: Int, value: ULong) {
        storage[index] = value.toLong()
    }

    public override fun iterator(): Iterator<ULong> =
        ULongArrayIterator(array = storage)

    public override fun toString(): String =
        "ULongArray(storage=${storage.contentToString()})"

    private class ULongArrayIterator(
        private val array: LongArray
    ) : Iterator<ULong> {
        private var index =
                0

        override fun next(): ULong {
            // Throws with the index once all elements have been returned, as Iterator requires.
            if (index >= array.size) throw NoSuchElementException(index.toString())
            return array[index++].toULong()
        }

        override fun hasNext(): Boolean =
            index < array.size
    }
}
