package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharedFlow
import kotlin.coroutines.CoroutineContext

// Read-only view of a shared flow that also holds on to the job behind it.
class JobBoundFlow<T>(
    flow: SharedFlow<T>,
    private val job: Job
) : SharedFlow<T> by flow, FusibleFlow<T> {

    /**
     * Lets operators such as buffer and flowOn fuse with the shared flow instead of adding a
     * separate stage.
     */
    override fun fuse(context: CoroutineContext, capacity: Int, onBufferOverflow: BufferOverflow): Flow<T> =
        fuseSharedFlow(context, capacity, onBufferOverflow)
}
