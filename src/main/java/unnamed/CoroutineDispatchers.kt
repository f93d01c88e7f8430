package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

object CoroutineDispatchers {
    /**
     * For work that must not hold up the render thread.
     */
    fun background(): CoroutineDispatcher = Dispatchers.Default

    /**
     * For the network's blocking calls.
     */
    fun dispatcher(): CoroutineDispatcher = Dispatchers.IO
}
