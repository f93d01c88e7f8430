/*
 * Abstract entry point for requesting advertising topics, with a factory that picks an
 * implementation by SDK version.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import androidx.annotation.RequiresPermission

abstract class TopicsManager {
    @RequiresPermission("android.permission.ACCESS_ADSERVICES_TOPICS")
    abstract suspend fun getTopics(request: GetTopicsRequest): Topics

    companion object {
        @SuppressLint(value = ["NewApi", "ClassVerificationFailure"])
        fun create(context: Context): TopicsManager? {
            // Version 5 and above use the Api5 implementation and exactly 4 uses Api4; anything
            // lower yields null, so callers must handle the absence of a manager.
            return if (SdkVersion.version >= 5) {
                Api5TopicsManager(context)
            } else if (SdkVersion.version == 4) {
                Api4TopicsManager(context)
            } else {
                null
            }
        }
    }
}
