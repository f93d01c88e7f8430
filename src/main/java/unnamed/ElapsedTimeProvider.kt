/*
 * Supplies Android's elapsed realtime: milliseconds since boot, including deep sleep.
 */
package unnamed

import android.os.SystemClock.elapsedRealtime as elapsedTime

object ElapsedTimeProvider : () -> Long {

    override fun invoke(): Long {
        return elapsedTime()
    }

}
