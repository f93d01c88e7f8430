/*
 * Iterable arithmetic progression of Long values from start toward endInclusive. Its last element
 * is computed by ProgressionUtils.lastElement, and iteration is delegated to
 * LongProgressionIterator.
 */
package unnamed

open class LongProgression(start: Long, endInclusive: Long, step: Long) : Iterable<Long> {
    override fun iterator(): LongIterator {
        return LongProgressionIterator(first, last, step)
    }

    val first: Long
    val last: Long
    val step: Long
    init {
        require(step != 0L) { "Step must be non-zero." }
        // MIN_VALUE is rejected because its negation overflows.
        require(step != Long.MIN_VALUE) { "Step must be greater than Long.MIN_VALUE to avoid overflow on negation." }
        this.first = start
        this.last = ProgressionUtils.lastElement(start, endInclusive, step)
        this.step = step
    }

    companion object
}
