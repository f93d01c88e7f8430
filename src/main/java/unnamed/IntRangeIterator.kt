/*
 * Yields Ints from first toward last in steps of step, including last, and ends once last itself
 * has been returned.
 */
package unnamed

class IntRangeIterator(
    first: Int,
    last: Int,
    val step: Int
) : IntIterator() {
    val last: Int
    var next: Int
    var remaining: Boolean

    init {
        this.last = last
        // For an empty range, next is set to last, so a call to nextInt finds remaining false and
        // throws.
        remaining = if (step > 0) first <= last else first >= last
        next = if (remaining) first else last
    }

    override fun hasNext(): Boolean {
        return remaining
    }

    override fun nextInt(): Int {
        val value: Int = next
        if (value == last) {
            if (!remaining) throw NoSuchElementException()
            remaining = false
        } else {
            next += step
        }
        return value
    }
}
