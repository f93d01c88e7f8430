package unnamed

import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.DefaultDelay
import kotlinx.coroutines.Delay
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun delay(timeMillis: Long) {
    // Zero or negative times return without suspending, so cancellation is not checked here.
    if (timeMillis <= 0) return // don't delay
    // With Long.MAX_VALUE nothing is scheduled; the coroutine resumes only by cancellation.
    return suspendCancellableCoroutine sc@ { cont: CancellableContinuation<Unit> ->
        // an infinite delay is never scheduled
        if (timeMillis < Long.MAX_VALUE) {
            cont.context.delay.scheduleResumeAfterDelay(timeMillis, cont)
        }
    }
}

/**
 * The most appropriate implementation of [Delay] for this coroutine context.
 *
 * * Returns `this[ContinuationInterceptor] as? Delay ?: DefaultDelay`.
 */
val CoroutineContext.delay: Delay get() = get(ContinuationInterceptor) as? Delay ?: DefaultDelay
