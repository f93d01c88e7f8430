/*
 * Wraps a caller's continuation as a scoped coroutine: when the coroutine completes or resumes,
 * its final state is converted by unwrap and handed back to that continuation. The wrapped
 * continuation also serves as the parent stack frame.
 */
package unnamed

import kotlinx.coroutines.AbstractCoroutine
import kotlinx.coroutines.InternalCoroutinesApi
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.intercepted
import kotlin.coroutines.jvm.internal.CoroutineStackFrame

@InternalCoroutinesApi
open class ContinuationWrapper<T>(context: CoroutineContext, uCont: Continuation<T>) :
    AbstractCoroutine<T>(context, true, true), CoroutineStackFrame {
    val continuation: Continuation<T> = uCont
    /**
     * Completion goes through the continuation's interceptor and resumes cancellably, so the
     * caller continues on its own dispatcher.
     */
    override fun afterCompletion(state: Any?) {
        continuation.intercepted().resumeCancellableWith(unwrap(state, continuation))
    }

    /**
     * Unlike afterCompletion, this resumes directly without interception.
     */
    override fun afterResume(state: Any?) {
        continuation.resumeWith(unwrap(state, continuation))
    }

    final override val callerFrame: CoroutineStackFrame?
        get() = continuation as? CoroutineStackFrame

    final override val isScopedCoroutine: Boolean
        get() = true
}
