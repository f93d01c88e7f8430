/*
 * An integer state flow built on a shared flow that replays one item, whose value is the last
 * replayed item.
 */
package unnamed

import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.StateFlow

class IntCounterFlow(initialValue: Int) :
    SharedFlowImpl<Int>(1, Int.MAX_VALUE, BufferOverflow.DROP_OLDEST), StateFlow<Int> {

    override val value: Int
        get() = synchronized(this) { lastReplayedLocked }

    init {
        tryEmit(initialValue)
    }

    /**
     * Reading and emitting in one synchronized block keeps two concurrent adds from reading the
     * same value and losing one increment.
     */
    fun add(delta: Int): Boolean = synchronized(this) { tryEmit(lastReplayedLocked + delta) }
}
