package unnamed

/**
 * A 64-bit value that is compared and printed as an unsigned number.
 */
@JvmInline
value class UnsignedLong(
    val data: Long
) : Comparable<UnsignedLong> {

    companion object

    /**
     * Order follows the unsigned value, so a negative data sorts above every non-negative one.
     */
    override fun compareTo(other: UnsignedLong): Int =
        UnsignedLongs.compare(data, other.data)

    override fun toString(): String =
        UnsignedLongs.toString(data)
}
