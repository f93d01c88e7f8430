/*
 * Converts between `kotlin.Result` and a raw state value in which a failure is wrapped in
 * `Failure`.
 */
package unnamed

import kotlin.coroutines.Continuation

/**
 * Any state other than `Failure`, null included, is cast to T unchecked.
 */
@Suppress("UNCHECKED_CAST")
@PublishedApi
internal fun <T> unwrap(state: Any?, uCont: Continuation<T>): Result<T> =
    if (state is Failure) {
        Result.failure(state.exception)
    } else {
        Result.success(state as T)
    }

@PublishedApi
internal fun <T> Result<T>.toResult(caller: CancellableContinuation<*>?): Any? = fold(
    onSuccess = { it },
    onFailure = { Failure(it) }
)

/**
 * A success carrying a cancellation handler becomes `CompletedWithCancellation` with the value and
 * the handler.
 */
@PublishedApi
internal fun <T> Result<T>.toResultOrCancel(
    onCancellation: ((cause: Throwable) -> Unit)? = null
): Any? = fold(
    onSuccess = {
        if (onCancellation != null) CompletedWithCancellation(it, onCancellation)
        else it
    },
    onFailure = { Failure(it) }
)
