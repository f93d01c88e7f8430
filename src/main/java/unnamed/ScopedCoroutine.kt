/*
 * Deferred coroutine that wraps its block into an unintercepted continuation at construction and
 * starts it cancellably when the coroutine starts.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext

internal class ScopedCoroutine<T>(
    parentContext: CoroutineContext,
    block: suspend CoroutineScope.() -> T
) : DeferredValue<T>(parentContext, false) {

    /**
     * This object serves as both the block's receiver scope and its completion.
     */
    private val continuation = block.createUnintercepted(this, this)
    override fun onStart() = continuation.startCancellable(this)
}
