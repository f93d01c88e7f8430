/*
 * Adapts a coroutine dispatcher to the plain Executor interface so Executor-based APIs can hand it
 * tasks. Tasks run inline on the calling thread when the dispatcher says no dispatch is needed.
 */
package unnamed

import java.util.concurrent.Executor
import kotlinx.coroutines.CoroutineDispatcher

class DispatcherExecutor(private val dispatcher: CoroutineDispatcher) : Executor {
    override fun toString(): String {
        return dispatcher.toString()
    }

    override fun execute(runnable: Runnable) {
        val emptyCoroutineContext = EmptyContext
        if (dispatcher.isDispatchNeeded(emptyCoroutineContext)) {
            dispatcher.dispatch(emptyCoroutineContext, runnable)
        } else {
            runnable.run()
        }
    }
}
