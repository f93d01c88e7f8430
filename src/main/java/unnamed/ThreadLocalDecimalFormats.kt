package unnamed

import java.text.DecimalFormat

/**
 * Holds four thread-local [DecimalFormat] slots and a debug flag that is off.
 */
internal object ThreadLocalDecimalFormats {
    /**
     * DecimalFormat is not thread-safe, so each thread keeps its own instances; the slots start
     * empty.
     */
    private val decimalFormats = Array(4) { ThreadLocal<DecimalFormat>() }

    val debug: Boolean = false
}
