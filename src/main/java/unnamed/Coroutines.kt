package unnamed

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Starting and moving coroutines, as the game's screens and clients write it.
 */
object Coroutines {
    fun launch(scope: CoroutineScope, block: suspend CoroutineScope.() -> Unit): Job = scope.launch(block = block)

    /**
     * Runs [block] on [dispatcher] and suspends the caller until it returns.
     */
    suspend fun <T> runOn(dispatcher: CoroutineDispatcher, block: suspend CoroutineScope.() -> T): T =
        withContext(dispatcher, block)
}

/**
 * Runs [codeBlock]; a failure other than cancellation goes to [errorBlock] instead of the caller.
 */
fun CoroutineScope.launchCatching(
    codeBlock: suspend CoroutineScope.() -> Unit,
    errorBlock: (Throwable) -> Unit,
) = launch {
    try {
        codeBlock()
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        errorBlock(e)
    }
}

/**
 * Launches [block]; a failure other than cancellation goes to [onError] instead of the scope.
 */
fun CoroutineScope.launchCatching(onError: (Throwable) -> Unit, block: suspend CoroutineScope.() -> Unit): Job = launch {
    try {
        block()
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        onError(t)
    }
}
