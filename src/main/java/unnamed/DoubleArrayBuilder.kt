/*
 * Collects doubles into a buffer that starts with the given data and grows as values are appended;
 * build returns a copy trimmed to size.
 */
package unnamed

internal class DoubleArrayBuilder(
    bufferWithData: DoubleArray
    ) : PrimitiveArrayBuilder<DoubleArray>() {
    private var buffer: DoubleArray = bufferWithData
    override var size: Int = bufferWithData.size
        private set

    init {
        // Gives at least 10 slots; e.g. a 3-element input is copied into a 10-slot buffer, and
        // size stays 3.
        ensureCapacity(10)
    }

    override fun ensureCapacity(requiredCapacity: Int) {
        if (buffer.size < requiredCapacity) {
            // Doubles the capacity unless more is asked for: size 10 needing 11 grows to 20.
            buffer = buffer.copyOf(maxOf(requiredCapacity, buffer.size * 2))
        }
    }

    fun append(value: Double) {
        ensureCapacity()
        buffer[size++] = value
    }

    override fun build(): DoubleArray {
        return buffer.copyOf(size)
    }
}
