/*
 * Keeps a fixed block of channel cells in one atomic array, with two slots per cell: the element
 * at index*2 and its state at index*2+1. Element writes use lazySet, while state changes use
 * volatile set, compare-and-set or get-and-set. onCancellation maps a cancelled index to its cell
 * and retries while the state is transitional. For a waiting cell it moves the state to a final
 * value by CAS, clears the element, calls finishSlot and, in error mode, reports the element as
 * undelivered.
 */
package unnamed

import java.util.concurrent.atomic.AtomicReferenceArray
import kotlin.coroutines.CoroutineContext

class ChannelSegment<E>(
    id: Long,
    prev: ChannelSegment<E>?,
    channel: BufferedChannel<E>?,
    pointers: Int,
) : Segment<ChannelSegment<E>>(id, prev, pointers) {
    private val _channel: BufferedChannel<E>? = channel
    /**
     * The length is SEGMENT_SIZE*2 so that every cell from 0 until SEGMENT_SIZE has its own pair
     * of slots; cell 3 uses slots 6 and 7.
     */
    private val cells = AtomicReferenceArray<Any?>(SEGMENT_SIZE * 2)

    /**
     * Throws NullPointerException if the segment was built with a null channel, so onCancellation
     * and finishSlot need a real one.
     */
    val channel: BufferedChannel<E> get() = _channel!!

    override val maxSlots get() = SEGMENT_SIZE

    override fun onCancellation(index: Int, cause: Throwable, context: CoroutineContext) {
        // Indices from SEGMENT_SIZE up name the same cell in error mode, so index SEGMENT_SIZE + 3
        // maps to cell 3 with isErrorMode true.
        val affectedIndex = if (index < SEGMENT_SIZE) index else index - SEGMENT_SIZE
        val isErrorMode = index >= SEGMENT_SIZE
        // Read once before the loop, so the element reported as undelivered is the one present
        // when cancellation began.
        val affectedElement = getElement(affectedIndex)

        while (true) {
            val cellState = getState(affectedIndex)
            when {
                cellState is Waiter || cellState is WaiterEB -> {
                    if (casState(affectedIndex, cellState, if (isErrorMode) STATE_RESUMED else STATE_SUSPENDED)) {
                        clearElement(affectedIndex)
                        // Only the non-error path marks the cell finished on the channel, but both
                        // paths increment the pointer count.
                        finishSlot(affectedIndex, needsClean = !isErrorMode)
                        if (isErrorMode) {
                            channel.onUndeliveredElement?.callUndelivered(affectedElement, context)
                        }
                        return
                    }
                }

                cellState === STATE_INTERRUPTED || cellState === STATE_BROKEN -> {
                    // The cell is still changing; read its state again.
                    continue
                }

                cellState === STATE_RESUMED || cellState === STATE_SUSPENDED -> {
                    clearElement(affectedIndex)
                    if (isErrorMode) {
                        channel.onUndeliveredElement?.callUndelivered(affectedElement, context)
                    }
                    return
                }

                cellState === STATE_REFUSED || cellState === STATE_CLOSED -> {
                    return
                }

                cellState === STATE_CANCELLED -> return

                else -> {
                    // Any state not matched above throws IllegalStateException.
                    error("unexpected state: $cellState")
                }
            }
        }
    }

    fun getElement(index: Int): E = cells.get(index * 2) as E

    fun setElement(index: Int, value: Any?) = cells.lazySet(index * 2, value)

    fun clearElement(index: Int) {
        setElement(index, null)
    }

    fun storeElement(index: Int, element: E) {
        setElement(index, element)
    }

    fun takeElement(index: Int): E {
        return getElement(index).also { clearElement(index) }
    }

    fun getState(index: Int): Any? = cells.get(index * 2 + 1)

    fun setState(index: Int, value: Any?) {
        cells.set(index * 2 + 1, value)
    }

    fun casState(index: Int, from: Any?, to: Any?): Boolean = cells.compareAndSet(index * 2 + 1, from, to)

    fun exchangeState(index: Int, update: Any?): Any? = cells.getAndSet(index * 2 + 1, update)

    fun finishSlot(slot: Int, needsClean: Boolean) {
        if (needsClean) {
            // Global cell number: if SEGMENT_SIZE were 32, segment 2 with slot 5 gives 69.
            channel.markCellFinished(id * SEGMENT_SIZE + slot)
        }
        incPointers()
    }
}
