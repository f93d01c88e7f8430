/*
 * Declares a cancellable continuation: resume can carry an onCancellation callback, tryResume
 * returns a value that completeResume later takes, and registered handlers receive the
 * cancellation cause.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineDispatcher

public interface CancellableContinuation<in T> : Continuation<T> {
    public fun resume(value: T, onCancellation: ((cause: Throwable) -> Unit)?)
    public fun invokeOnCancellation(handler: (cause: Throwable?) -> Unit)
    public fun completeResume(token: Any)
    public fun cancel(cause: Throwable? = null): Boolean

    public fun tryResume(value: T, idempotent: Any?, onCancellation: ((cause: Throwable) -> Unit)?): Any?

    public fun CoroutineDispatcher.dispatchResume(value: T)
}
