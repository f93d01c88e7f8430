/*
 * Builds producer coroutines that send into a Channel and hand it back as a ReceiveChannel.
 * awaitClose lets the producer block suspend until the channel closes and then run cleanup.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel

public suspend fun ChannelScope<*>.awaitClose(
    block: () -> Unit
) {
    // The ChannelScope must itself be the current Job, so only code running inside the producer's
    // own coroutine can wait here.
    check(value = currentCoroutineContext()[Job] === this) {
        "awaitClose() can only be invoked from the producer context"
    }

    try {
        // Suspends until the channel's close handler resumes it. The finally runs block whether
        // that resume happens or the wait is cancelled.
        suspendCancellableCoroutine<Unit> { continuation ->
            invokeOnClose {
                continuation.resume(value = Unit)
            }
        }
    } finally {
        block()
    }
}

public fun <E> CoroutineScope.produce(
    context: CoroutineContext = EmptyCoroutineContext,
    capacity: Int = 0,
    onBufferOverflow: BufferOverflow = BufferOverflow.SUSPEND,
    start: CoroutineStart = CoroutineStart.DEFAULT,
    onCompletion: ((Throwable?) -> Unit)? = null,
    @BuilderInference block: suspend ChannelScope<E>.() -> Unit
): ReceiveChannel<E> {
    // The default capacity of 0 makes a rendezvous channel, where each send waits for a receiver.
    // SUSPEND makes senders wait instead of dropping values when a buffer is full.
    val channel = Channel<E>(
        capacity = capacity,
        onBufferOverflow = onBufferOverflow
    )

    // Merges the scope's own context with the given context, so the producer inherits the scope's
    // job and dispatcher unless they are overridden.
    val newContext = newCoroutineContext(context)
    val coroutine = ChannelCoroutine(newContext, channel)
    // The completion handler is attached before start, so it is in place even if the block
    // finishes right away.
    onCompletion?.let(coroutine::invokeOnCompletion)
    // The coroutine is passed both as the receiver of block and as the object being started.
    coroutine.start(start, coroutine, block)
    return coroutine
}
