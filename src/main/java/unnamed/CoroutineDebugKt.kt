package unnamed

import kotlin.coroutines.Continuation

/**
 * Returns the given continuation unchanged.
 */
internal fun <T> asContinuation(completion: Continuation<T>): Continuation<T> = completion

/**
 * Does nothing with the given frame.
 */
@Suppress("UNUSED_PARAMETER")
internal fun probeCoroutineCreated(frame: Continuation<*>) {}

/**
 * Does nothing with the given frame.
 */
@Suppress("UNUSED_PARAMETER")
internal fun probeCoroutineResumed(frame: Continuation<*>) {}
