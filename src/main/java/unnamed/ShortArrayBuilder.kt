/*
 * Grows a ShortArray one value at a time, starting from the given data; build copies out exactly
 * position values.
 */
package unnamed

public class ShortArrayBuilder public constructor(
    bufferWithData: ShortArray
) : PrimitiveArrayBuilder<ShortArray>() {

    private var buffer: ShortArray = bufferWithData

    override var position: Int = bufferWithData.size
        private set

    init {
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Grows to at least double the size; for example, size 10 needing 11 becomes 20.
            buffer = buffer.copyOf(requiredCapacity.coerceAtLeast(buffer.size * 2))
        }
    }

    public fun append(c: Short) {
        ensureCapacity()
        buffer[position++] = c
    }

    override fun build(): ShortArray {
        return buffer.copyOf(position)
    }
}
