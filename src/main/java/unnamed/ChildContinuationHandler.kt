package unnamed

import kotlinx.coroutines.c

/**
 * Completion handler that passes the cancellation cause computed from its job
 * on to a child continuation.
 *
 * @property child The child continuation to notify.
 */
class ChildContinuationHandler(
    @JvmField val child: c<*>
) : JobCompletionNode() {

    override fun invoke(e: Throwable?) {
        // The throwable passed in is ignored; the cause is computed from the job instead.
        child.I(child.u(job))
    }
}
