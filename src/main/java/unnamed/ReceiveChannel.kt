/*
 * Interface for reading from a channel: suspending and result-wrapped receives, iteration, a
 * non-suspending poll, and cancellation.
 */
package unnamed

import kotlinx.coroutines.channels.ChannelIterator
import java.util.concurrent.CancellationException

interface ReceiveChannel<E> {
    fun cancel(cause: CancellationException?)
    suspend fun receive(): E

    suspend fun receiveCatching(): ChannelResult<E>
    fun iterator(): ChannelIterator<E>
    fun poll(): E?
}
