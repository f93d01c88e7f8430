/*
 * Holds a resumed continuation's result together with optional cancellation callbacks; a non-null
 * cancel cause marks it cancelled, and callOnCancellation runs whichever callbacks are set.
 */
package unnamed

import kotlinx.coroutines.c

internal data class CompletedContinuation(
    @JvmField val result: Any?,
    @JvmField val cancelHandler: BaseComponent? = null,
    @JvmField val onCancellation: ((cause: Throwable) -> Unit)? = null,
    @JvmField val idempotentResume: Any? = null,
    @JvmField val cancelCause: Throwable? = null
) {
    public fun isCancelled(): Boolean = cancelCause != null

    public fun callOnCancellation(continuation: c<*>, cause: Throwable) {
        // The handler runs before the lambda, and both run when both are set.
        cancelHandler?.let { continuation.k(it, cause) }
        onCancellation?.let { continuation.l(it, cause) }
    }
}
