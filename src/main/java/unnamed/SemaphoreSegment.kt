package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

internal class SemaphoreSegment(id: Long, prev: SemaphoreSegment?, pointers: Int) : Segment<SemaphoreSegment>(id, prev, pointers) {
    override val segmentSize: Int get() = MAX_SLOTS
    /**
     * Slot count is fixed at MAX_SLOTS per segment.
     */
    val slots = AtomicReferenceArray<Any?>(MAX_SLOTS)
    override fun onSlotCleared(index: Int, cause: Throwable?, context: CoroutineContext) {
        // The cancelled waiter's slot is overwritten with TAKEN before cleanPrev runs, and counted
        // as cleaned, so a segment whose every slot is cancelled is removed.
        slots.set(index, TAKEN) // <--- Mark as taken
        cleanPrev()
        incPointers()
    }
    override fun toString(): String = "SemaphoreSegment[id=$id, hashCode=${hashCode()}]"
}
