/*
 * Wraps a byte read as 0 to 255. compareTo and toString both drop the sign, so byte -1 prints 255
 * and sorts above 1.
 */
package unnamed

@JvmInline
value class UnsignedByte(internal val data: Byte) : Comparable<UnsignedByte> {
    override fun compareTo(other: UnsignedByte): Int {
        return (this.data.toUByte().toInt()).compareTo(other.data.toUByte().toInt())
    }

    override fun toString(): String = (data.toInt() and 0xFF).toString()

    companion object
}
