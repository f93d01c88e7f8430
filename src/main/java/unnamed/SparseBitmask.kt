package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor

/**
 * A bitmask for [descriptor], with a fast-path for descriptors with up to 64 indices.
 */
class SparseBitmask(
    val descriptor: SerialDescriptor,
    private val readIfAbsent: (SerialDescriptor, Int) -> Boolean,
) {
    private var bits: Long
    private val extra: LongArray

    init {
        val elementsCount = descriptor.elementsCount
        if (elementsCount <= 64) {
            // We know the array is going to be small, so we can use a single long field.
            bits = if (elementsCount == 64) 0L else -1L shl elementsCount
            extra = EMPTY_WORDS
        } else {
            bits = 0L
            extra = createExtraWords(elementsCount)
        }

    }

    fun set(i: Int) {
        if (i < 64) {
            bits = bits or (1L shl i)
        } else {
            setExtra(i)
        }
    }

    private fun setExtra(i: Int) {
        // Word 0 of extra holds indices 64..127, hence the minus one. For i = 130: 130 ushr 6 = 2,
        // so word 1, bit 2.
        val wordIndex = (i ushr 6) - 1
        extra[wordIndex] = extra[wordIndex] or (1L shl (i and 63))
    }

    // Returns -1 once no unset index is left.
    fun nextUnsetIndex(): Int {
        val elementsCount = descriptor.elementsCount

        while (true) {
            // This gives the lowest clear bit. 64 means every bit in the word is set.
            val bitOffset = bits.inv().countTrailingZeroBits()
            if (bitOffset != 64) {
                val elementIndex = bitOffset
                // Write the bit back to `bits`, so subsequent calls to `nextUnsetIndex` are correct.
                bits = bits or (1L shl elementIndex)
                // The index is marked before the callback, so an index it rejects is not offered
                // again and the loop moves on.
                if (readIfAbsent(descriptor, elementIndex)) {
                    return elementIndex
                }
            } else {
                return if (elementsCount > 64) {
                    findFirstUnsetInExtra()
                } else {
                    -1
                }
            }
        }
    }

    // Same search as nextUnsetIndex, over the indices from 64 upwards.
    private fun findFirstUnsetInExtra(): Int {
        // Find the first unset element across all the extra words.
        extra.forEachIndexed { wordIndex, word ->
            var bits = word
            // Each call scans from word 0, but consumed bits are written back, so finished words
            // (-1L) are skipped at once.
            val elementIndex = (wordIndex + 1) * 64
            while (bits != -1L) {
                val bitOffset = bits.inv().countTrailingZeroBits()
                // Write the bit back to `bits`, so subsequent calls to `nextUnsetIndex` are correct.
                bits = bits or (1L shl bitOffset)
                val index = elementIndex + bitOffset

                if (readIfAbsent(descriptor, index)) {
                    extra[wordIndex] = bits
                    return index
                }
            }
            extra[wordIndex] = bits
        }
        return -1
    }

    private fun createExtraWords(elementsCount: Int): LongArray {
        // One word per 64 indices past 63: 65 elements need 1 word, 128 need 1, 129 need 2.
        val extra = LongArray((elementsCount - 1) ushr 6)
        // Apply a mask to the final word which will to force out-of-bounds indices to return `true` for "bit set".
        if ((elementsCount and 63) != 0) {
            // The shift uses only the low 6 bits of elementsCount. For 100 elements it shifts by
            // 36, setting indices 100..127 in the last word.
            extra[extra.lastIndex] = -1L shl elementsCount
        }
        return extra
    }

    companion object {
        private val EMPTY_WORDS = LongArray(0)
    }
}
