/*
 * Base type for an SDK metric: a type, a subclass-supplied value, and optional metadata.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk.SDKMetric

abstract class SdkMetric(val metricType: SDKMetric.b) {

    abstract val `value`: Long
    var meta: String? = null
}
