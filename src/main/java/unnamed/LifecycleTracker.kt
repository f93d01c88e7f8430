/*
 * Forwards activity pause and resume events to a single LifecycleClient and ignores the other
 * lifecycle events. A resume that arrives while no client is set is remembered in launched and
 * replayed once when a client is later set, but a pause with no client set is simply dropped.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.os.Bundle

object LifecycleTracker : Application.ActivityLifecycleCallbacks {

    private var lifecycleClient: LifecycleClient? = null

    var launched = false

    /**
     * If [onActivityResumed] was called while no lifecycle client was set, the resume is
     * delivered once a client is set.
     */
    fun setLifecycleClient(lifecycleClient: LifecycleClient?) {
        this.lifecycleClient = lifecycleClient

        if (lifecycleClient != null && this.launched) {
            // Clearing the flag before resuming means the stored resume is delivered to only one
            // client.
            this.launched = false
            this.lifecycleClient?.resume()
        }
    }

    override fun onActivityCreated(activity: Activity, bundle: Bundle?) {}

    override fun onActivityPaused(activity: Activity) {
        lifecycleClient?.pause()
    }

    override fun onActivityResumed(activity: Activity) {
        lifecycleClient?.resume() ?: run {
            launched = true
        }
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

    override fun onActivityDestroyed(activity: Activity) {}
}
