/*
 * Reader helpers. copyTo streams chars through a fixed buffer until read returns -1 and returns
 * the count, without closing either stream. readText collects everything into a string.
 * forEachLine goes through useLines.
 */
package unnamed

import java.io.BufferedReader
import java.io.Reader
import java.io.StringWriter
import java.io.Writer

fun Reader.copyTo(out: Writer, bufferSize: Int = DEFAULT_BUFFER_SIZE): Long {
    var charsCopied: Long = 0
    val buffer = CharArray(bufferSize)
    var chars = read(buffer)
    while (chars >= 0) {
        out.write(buffer, 0, chars)
        charsCopied += chars
        chars = read(buffer)
    }
    return charsCopied
}

inline fun Reader.forEachLine(action: (line: String) -> Unit): Unit =
    useLines { lines -> lines.forEach(action) }

fun BufferedReader.lineSequence(): el6<String> = kl6.d(nj4(this))

fun Reader.readText(): String {
    val buffer = StringWriter()
    copyTo(buffer)
    return buffer.toString()
}
