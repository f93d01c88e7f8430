/*
 * Extends a coroutine Job so that callers can read why it was cancelled.
 */
package unnamed

import java.util.concurrent.CancellationException

import kotlinx.coroutines.Job

internal interface CancellableJob : Job {
    fun getCancellationCause(): CancellationException
}
