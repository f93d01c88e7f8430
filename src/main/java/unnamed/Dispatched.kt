/*
 * Resumes dispatched continuations through a per-thread event loop. If that loop is already
 * active, the continuation stores its state and is queued. Otherwise the loop is marked in use,
 * the work runs in place, queued unconfined events are drained, and the loop is released in
 * finally.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.Job

internal val UNDEFINED = Symbol("UNDEFINED")

@JvmField
internal val REUSABLE_CLAIMED = Symbol("REUSABLE_CLAIMED")

// Dispatches the resume when needed; otherwise resumes in place on the unconfined event loop.
internal fun <T> Continuation<T>.resumeCancellableWith(
    result: Result<T>,
    onCancellation: ((cause: Throwable) -> Unit)? = null,
) {
    when (this) {
        is DispatchedContinuation -> {
            // Converted up front because the queued paths store it in _state, to be run later.
            val state = result.toState(onCancellation)
            // State and mode are set before dispatch because the dispatcher may run this
            // continuation on another thread at once.
            if (dispatcher.isDispatchNeeded(context)) {
                _state = state
                resumeMode = 1
                dispatcher.dispatch(context, this)
            } else {
                val eventLoop = ThreadLocalEventLoop.eventLoop
                // A loop already running here queues the resume instead of nesting another frame
                // on this stack.
                if (eventLoop.isUnconfinedLoopActive) {
                    _state = state
                    resumeMode = 1
                    eventLoop.dispatchUnconfined(this)
                } else {
                    // Marks the loop in use so that resumes triggered inside the block queue onto
                    // it. The decrement in finally balances it.
                    eventLoop.incrementUseCount(true)
                    try {
                        val job = context[Job]
                        if (job != null && !job.isActive) {
                            // The job is no longer active, so resume with its cancellation instead.
                            val cause = job.getCancellationException()
                            cancelCompletedResult(state, cause)
                            resumeWith(Result.failure(cause))
                        } else {
                            val context = continuation.context
                            // The continuation's thread context is installed for the resume. It is
                            // restored unless an undispatched completion reports that it should
                            // not be cleared.
                            val oldValue = updateThreadContext(context, countOrElement)
                            val undispatchedCompletion = if (oldValue !== NO_THREAD_ELEMENTS) {
                                continuation.updateUndispatchedCompletion(context, oldValue)
                            } else {
                                null
                            }
                            try {
                                continuation.resumeWith(result)
                            } finally {
                                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                                    restoreThreadContext(context, oldValue)
                                }
                            }
                        }
                        // Drains events queued by nested resumes before the loop is released.
                        while (eventLoop.processUnconfinedEvent()) { }
                    } catch (e: Throwable) {
                        handleFatalException(e, null)
                    } finally {
                        eventLoop.decrementUseCount(true)
                    }
                }
            }
        }
        else -> resumeWith(result)
    }
}

// Returns true when the continuation was queued on the active unconfined event loop.
internal fun DispatchedContinuation<Unit>.yieldUndispatched(): Boolean {
    val eventLoop = ThreadLocalEventLoop.eventLoop
    var yielded = false
    // With an empty queue there is nothing to yield to, so false is returned.
    if (!eventLoop.isUnconfinedQueueEmpty) {
        if (eventLoop.isUnconfinedLoopActive) {
            _state = Unit
            resumeMode = 1
            eventLoop.dispatchUnconfined(this)
            yielded = true
        } else {
            eventLoop.incrementUseCount(true)
            try {
                // Runs inline and returns false even though the queue was processed.
                run()
                while (eventLoop.processUnconfinedEvent()) { }
            } catch (e: Throwable) {
                handleFatalException(e, null)
            } finally {
                eventLoop.decrementUseCount(true)
            }
        }
    }
    return yielded
}
