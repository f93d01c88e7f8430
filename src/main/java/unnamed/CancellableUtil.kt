package unnamed

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CancellableContinuationImpl
import kotlinx.coroutines.DispatchedContinuation
import kotlinx.coroutines.DisposableHandle

fun CancellableContinuation<*>.invokeOnCancellation(handle: DisposableHandle) =
    invokeOnCancellation(DisposableOnCancel(handle))

fun <T> (Continuation<T>).getOrCreateCancellableContinuation(): CancellableContinuationImpl<T> {
    // If used outside of our dispatchers
    if (this !is DispatchedContinuation<T>) {
        // Outside a DispatchedContinuation there is nothing to reuse, so a non-reusable mode is
        // used.
        return CancellableContinuationImpl(this, MODE_CANCELLABLE)
    }
    // If used inside our dispatchers
    val cancellable = claimReusableCancellableContinuation()
    // A claimed instance is returned only if isReusable(); otherwise a new one is allocated.
    return when {
        cancellable == null -> {
            // Otherwise, allocate a new one
            CancellableContinuationImpl(this, MODE_CANCELLABLE_REUSABLE)
        }
        cancellable.isReusable() -> cancellable
        else -> {
            // Otherwise, allocate a new one
            CancellableContinuationImpl(this, MODE_CANCELLABLE_REUSABLE)
        }
    }
}
