package unnamed

import android.os.Bundle

/**
 * Both arguments may be null, and implementations must handle either being absent.
 */
interface JobTask {
    /**
     * Run job code.
     */
    fun onRunJob(bundle: Bundle?, jobRunner: JobRunner?): Int
}
