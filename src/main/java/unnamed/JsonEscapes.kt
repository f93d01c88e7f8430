/*
 * Writes a string as a quoted, escaped literal using a table indexed by character code that holds
 * the replacement for each character needing escape. appendEscaped copies runs of plain characters
 * in bulk and swaps in table entries for the rest.
 */
package unnamed

/** Escape data for a directly appending strings. */
val escapes = arrayOfNulls<String>(MAX_ESCAPE_CHAR.code + 1).also { escapes ->
    for (i in 0..0x1F) {
        escapes[i] = "\\u${(i shr 12).hexChar}${(i shr 8).hexChar}${(i shr 4).hexChar}${i.hexChar}"
    }
    escapes['\\'.code] = "\\\\"
    escapes['\b'.code] = "\\b"
    escapes['\u000C'.code] = "\\f"
    escapes['\n'.code] = "\\n"
    escapes['\r'.code] = "\\r"
    escapes['\t'.code] = "\\t"
    escapes['\"'.code] = "\\\""
}

/**
 * Parallel to escapes: 1 marks a hex-escaped control character, otherwise the entry holds the
 * letter written after the backslash.
 */
val escapeFlags = ByteArray(escapes.size).also {
    flags ->
    for (i in 0..0x1F) {
        flags[i] = '\u0001'.code.toByte()
    }

    flags['\\'.code] = '\\'.code.toByte()
    flags['\b'.code] = 'b'.code.toByte()
    flags['\u000C'.code] = 'f'.code.toByte()
    flags['\n'.code] = 'n'.code.toByte()
    flags['\r'.code] = 'r'.code.toByte()
    flags['\t'.code] = 't'.code.toByte()
    flags['\"'.code] = '\"'.code.toByte()
}

val Int.hexChar: Char
    get() {
        // Only the low four bits count, e.g. 0x1A gives 'a' and 0x13 gives '3'.
        val v = this and 0xF
        return (if (v < 10) v + '0'.code else v + 'a'.code - 10).toChar()
    }

fun StringBuilder.appendEscaped(value: String) {
    append('\"')
    var start = 0
    repeat(value.length) { i ->
        val c = value[i]
        // Codes above the backslash code, 92, fall outside the table and are copied unchanged.
        if (c.code < escapes.size && escapes[c.code] != null) {
            append(value, start, i)
            append(escapes[c.code])
            start = i + 1
        }
    }
    // With nothing escaped, start is still 0 and the whole string is appended once; otherwise only
    // the tail after the last escape is appended.
    if (start != 0) append(value, start, value.length) else append(value)
    append('\"')
}

/**
 * The table size is this code plus one, giving 93 entries.
 */
private const val MAX_ESCAPE_CHAR = '\\'

/**
 * Returns true or false for "true" or "false" in any letter case, otherwise null.
 */
public fun String.parseBoolean(): Boolean? {
    if (this.equals("true",
        ignoreCase = true
    )) return true
    if (this.equals("false",
        ignoreCase = true
    )) return false
    return null
}
