/*
 * Single-method interface for reading chars into a buffer at an offset.
 */
package unnamed

fun interface CharReader {
    fun read(buffer: CharArray, bufferOffset: Int, count: Int): Int
}
