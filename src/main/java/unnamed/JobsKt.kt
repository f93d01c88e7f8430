/*
 * Top-level helpers that forward their receiver and arguments unchanged to static calls on m, or
 * on FutureJobs for bindFuture, returning whatever those calls return.
 */
package unnamed

import java.util.concurrent.CancellationException
import java.util.concurrent.Future

import kotlin.coroutines.CoroutineContext

import kotlinx.coroutines.Job
import kotlinx.coroutines.m

fun asDisposable(job: Job? = null): ChildJob {
    return m.a(job)
}

fun CoroutineContext.cancelContext(cause: CancellationException? = null) {
    m.c(this, cause)
}

fun Job.cancelJobWithCause(
    message: String? = null,
    cause: Throwable? = null,
) {
    m.d(this, message, cause)
}

fun CancellableWaiter<*>.bindFuture(future: Future<*>) {
    FutureJobs.cancelOnCancellation(this, future)
}

fun Job.attachChild(handle: ReleaseHandle): ReleaseHandle {
    return m.g(this, handle)
}

fun CoroutineContext.ensureActive() {
    m.h(this)
}

fun Job.cancelChildren() {
    m.i(this)
}
