/*
 * Formats a transfer message as the source, an optional arrow to the target, then an optional
 * reason.
 */
package unnamed

import java.io.File

fun formatTransfer(source: File, target: File?, reason: String?): String = buildTransferMessage(source, target, reason)

/**
 * For example, a.txt, b.txt and "exists" give "a.txt -> b.txt: exists", and two nulls give just
 * "a.txt".
 */
fun buildTransferMessage(file: File, other: File?, reason: String?): String {
    val result = StringBuilder(file.toString())
    if (other != null) {
        result.append(" -> $other")
    }
    if (reason != null) {
        result.append(": $reason")
    }
    return result.toString()
}
