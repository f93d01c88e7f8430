/*
 * Version made of integer components, with a stream reader and a 1.0.7 threshold check.
 */
package unnamed

import java.io.DataInputStream
import java.io.InputStream

class Version(vararg numbers: Int): BaseVersion(*numbers) {

    fun isAtLeastVersion107() = isAtLeast(VERSION_1_0_7)

    companion object {

        val VERSION_1_0_7 = Version(1, 0, 7)

        val EMPTY = Version()

        /** Reads a count followed by that many int components. */
        fun read(stream: InputStream): Version {
            val stream1 = DataInputStream(stream)
            val size = stream1.readInt()
            // The count is read first; a count of 0 or less gives an empty range, so the result
            // has no components.
            val numbers = (1..size).map { stream1.readInt() }.toIntArray()
            return Version(*numbers)
        }
    }
}
