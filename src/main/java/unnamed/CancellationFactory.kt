package unnamed

import java.util.concurrent.CancellationException

// Creates a CancellationException that carries the given cause.
internal fun newCancellationException(message: String?, cause: Throwable?): CancellationException {
    val exception = CancellationException(message)
    // CancellationException has no cause constructor, so the cause is attached afterwards.
    exception.initCause(cause)
    return exception
}
