/*
 * Resumes a suspended Unit continuation whenever the callback fires, through invoke or
 * cancellation, ignoring the cause.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

internal class ResumeCancelHandler(private val continuation: Continuation<Unit>) : CompletionCallback() {
    override fun invoke(cause: Throwable?) { onCancellation(cause) }
    override fun onCancellation(cause: Throwable?) { continuation.resume(Unit) }
}
