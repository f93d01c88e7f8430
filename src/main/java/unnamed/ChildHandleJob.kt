package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.n

internal open class ChildHandleJob(parent: Job) : n(true), JobCompletion {
    init { k0(parent) }
    /**
     * Computed once at construction, after the init block has run k0(parent). d0() returns this
     * cached value and does not walk the chain again.
     */
    @JvmField
    val cancelsParent = hasCancellingParent()

    fun hasCancellingParent(): Boolean {
        // Walks up the chain of parent handles; true as soon as one ancestor's d0() is true.
        var job = (g0() as? ChildJobHandle)?.u() ?: return false
        while (true) {
            if (job.d0()) return true
            job = (job.g0() as? ChildJobHandle)?.u() ?: return false
        }
    }
    override fun d0(): Boolean = cancelsParent
    /**
     * Always true for this job type.
     */
    override fun e0(): Boolean = true
}
