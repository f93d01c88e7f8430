package unnamed

/**
 * Clock returning the current time in microseconds.
 */
object MicrosClock : MicrosTimeSource {
    /**
     * Only millisecond precision, so the last three digits are always zero.
     */
    override val currentTimeMicros: Long
        get() = System.currentTimeMillis() * 1000
}
