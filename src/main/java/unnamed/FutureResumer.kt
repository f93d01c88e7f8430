/*
 * Blocks on a pending future and passes its outcome to a cancellable continuation: a value resumes
 * it, a cancellation cancels it, and any other failure resumes it with an exception.
 */
package unnamed

import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class FutureResumer(
    private val continuation: CancellableContinuation<Any?>,
    private val future: PendingFuture<Any>
) : Runnable {
    override fun run() {
        try {
            continuation.resume(future.get())
        } catch (e: Throwable) {
            // Wrapping exceptions carry the real error as their cause; an exception without a
            // cause is used as is.
            val cause = e.cause ?: e
            if (e is CancellationException) {
                continuation.cancel(cause)
            } else {
                continuation.resumeWithException(cause)
            }
        }
    }
}
