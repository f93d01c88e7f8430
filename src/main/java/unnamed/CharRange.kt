package unnamed

/**
 * A range of values of type `Char`.
 */
class CharRange(start: Char, endInclusive: Char) : CharProgression(start, endInclusive, 1) {
    override fun equals(other: Any?): Boolean {
        // All empty ranges are equal whatever their bounds, so EMPTY equals 'b'..'a'.
        return other is CharRange && (isEmpty() && other.isEmpty() ||
                first == other.first && last == other.last)
    }

    override fun hashCode(): Int {
        // Empty ranges share -1 to agree with equals; 'a'..'c' hashes to 31*97+99 = 3106.
        return if (isEmpty()) -1 else 31 * first.code + last.code
    }

    /**
     * Checks whether the specified [value] belongs to the range.
     */
    operator fun contains(value: Char): Boolean = first <= value && value <= last

    fun isEmpty(): Boolean = first > last

    override fun toString(): String = "$first..$last"

    companion object {
        /** An empty range of values of type Char. */
        val EMPTY = CharRange(1.toChar(), 0.toChar())
    }
}
