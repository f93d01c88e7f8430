package unnamed

// Compares and prints the stored short as an unsigned value
inline class UShort(private val data: Short) : Comparable<UShort> {
    override fun compareTo(other: UShort): Int {
        // Masking with 0xFFFF makes -1 compare as 65535, which is above 1.
        return (data.toInt() and 0xFFFF).compareTo(other.data.toInt() and 0xFFFF)
    }

    override fun toString(): String {
        return (data.toInt() and 0xFFFF).toString()
    }

    companion object
}
