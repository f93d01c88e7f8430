/*
 * Base for linked segments of slots whose removal depends on one packed atomic counter: pointers
 * referencing the segment sit in the upper 16 bits and cleaned slots in the lower bits. A non-tail
 * segment counts as removed when no pointers remain and the cleaned count equals segmentSize. All
 * updates go through one field updater, so the two counts always change together atomically.
 */
package unnamed

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater
import kotlin.coroutines.CoroutineContext

abstract class Segment<S : Segment<S>>(
    val id: Long, prev: S?,
    pointers: Int
) : LinkedNode<S>(
    prev,
), IncompleteState {
    // Pointer count in the upper 16 bits, cleaned-slot count in the lower bits.
    @Volatile
    private var cleanedAndPointers = pointers shl 16

    override fun isRemoved(): Boolean {
        return cleanedAndPointers == segmentSize && !isTail
    }

    fun tryDecPointers(): Boolean {
        // Subtracting 65536 drops one pointer; true means this drop has left a non-tail segment
        // with no pointers and every slot cleaned.
        return cleanedAndPointersUpdater.addAndGet(this, -65536) == segmentSize && !isTail
    }

    fun incPointers() {
        // Adds one to the low bits; when the total reaches segmentSize with no pointers left, the
        // segment removes itself, for example 31 cleaned slots becoming 32 with size 32.
        if (cleanedAndPointersUpdater.incrementAndGet(this) == segmentSize) {
            remove()
        }
    }

    fun tryIncPointers(): Boolean {
        val updater = cleanedAndPointersUpdater
        // A pointer is added only while the segment is not removed; if the compare-and-set loses a
        // race, the loop rereads the counter and retries.
        while (true) {
            val curCleanedAndPointers = updater.get(this)
            if (curCleanedAndPointers == segmentSize && !isTail) return false
            else if (updater.compareAndSet(
                    this,
                    curCleanedAndPointers,
                    curCleanedAndPointers + 65536
                )
            ) {
                return true
            }
        }
    }

    /**
     * Returns the maximal number of slots in this segment.
     */
    abstract val segmentSize: Int

    abstract fun onSlotCleared(index: Int, cause: Throwable?, context: CoroutineContext)

    companion object {
        private val cleanedAndPointersUpdater = AtomicIntegerFieldUpdater.newUpdater(
            Segment::class.java, "cleanedAndPointers"
        )
    }
}
