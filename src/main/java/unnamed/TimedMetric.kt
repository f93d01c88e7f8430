/*
 * An SDK metric holding one long, either summed from deltas or set to the current time.
 */
package unnamed

import com.vungle.ads.internal.protos.Sdk.SDKMetric

class TimedMetric(metricType: SDKMetric.SDKMetricType) : SdkMetric (metricType) {
    var value: Long? = null

    fun addValue(delta: Long) {
        value = (value ?: 0L) + delta
    }

    fun markTime() {
        value = System.currentTimeMillis()
    }

    /**
     * Reads 0 while unset.
     */
    override fun getValue(): Long {
        return value ?: 0L
    }
}
