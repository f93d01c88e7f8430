/*
 * Lets non-suspending code send to a channel: it tries an immediate send first and blocks the
 * thread on a suspending send only if that fails.
 */
package unnamed

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.ChannelResult
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.onSuccess
import kotlinx.coroutines.runBlocking

@OptIn(InternalCoroutinesApi::class)
public fun <E> SendChannel<E>.trySendBlocking(element: E): ChannelResult<Unit> {
    // fast path
    trySend(element).onSuccess { return ChannelResult.success(Unit) }
    // slow-path does suspending
    return runBlocking {
        // Any exception from send, such as on a closed channel, becomes a closed result instead of
        // being thrown.
        val result = runCatching { send(element) }
        if (result.isSuccess) ChannelResult.success(Unit)
        else ChannelResult.closed(result.exceptionOrNull())
    }
}
