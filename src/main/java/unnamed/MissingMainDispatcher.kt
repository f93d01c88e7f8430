/*
 * Placeholder Main dispatcher in which dispatching, delays and timeouts all go through
 * reportInitFailure, which ends by throwing, so coroutine work sent here fails instead of running.
 * immediate returns this same instance, so that path fails the same way.
 */
package unnamed

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Delay
import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.MainCoroutineDispatcher

class MissingMainDispatcher(
    val cause: Throwable?,
    val errorHint: String?
) : MainCoroutineDispatcher(), Delay {

    override val immediate: MainCoroutineDispatcher
        get() = this

    override fun invokeOnTimeout(
        timeMillis: Long,
        block: Runnable,
        context: CoroutineContext
    ): DisposableHandle = reportInitFailure()

    override fun scheduleResumeAfterDelay(timeMillis: Long, continuation: CancellableContinuation<Unit>) =
        reportInitFailure()

    override fun dispatch(context: CoroutineContext, block: Runnable) =
        reportInitFailure()

    override fun isDispatchNeeded(context: CoroutineContext): Boolean =
        reportInitFailure()

    /**
     * When cause is null, MainDispatcherUtils.missingMainDispatcher is called first. Otherwise, or
     * if that call returns, an IllegalStateException carrying cause is thrown, with errorHint
     * appended after a full stop when it is present.
     */
    fun reportInitFailure(): Nothing {
        if (cause == null) {
            MainDispatcherUtils.missingMainDispatcher()
        }
        throw IllegalStateException(
            "Module with the Main dispatcher had failed to initialize${if (errorHint == null) "" else ". $errorHint"}",
            cause
        )
    }

    /**
     * For example, with no cause this reads "Dispatchers.Main[missing]".
     */
    override fun toString(): String = "Dispatchers.Main[missing${if (cause != null) ", cause=$cause" else ""}]"
}
