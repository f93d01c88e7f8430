/*
 * Reads header lines from a buffered source into an okhttp Headers object, stopping at the first
 * empty line. One byte budget is shared by every line read through the same reader.
 */
package unnamed

import okhttp3.Headers
import okio.BufferedSource

internal class HeadersReader(
    private val source: BufferedSource
) {

    /**
     * Starts at 256 KiB and shrinks by each line's length, so all lines read by one reader share a
     * single cap instead of each getting a fresh one.
     */
    private var byteLimit = 256L * 1024L

    fun readHeaders(): Headers = Headers.Builder().apply {
        while (true) {
            val line = readLine()

            if (line.isEmpty()) {
                break
            }

            add(line)
        }
    }.build()

    fun readLine(): String {
        // Throws if no line end appears within the remaining limit.
        val line = source.readUtf8LineStrict(byteLimit)
        byteLimit -= line.length

        return line
    }

    companion object
}
