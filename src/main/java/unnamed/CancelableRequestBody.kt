/*
 * Declares a request body that gives an okio Sink to write into and can be aborted.
 */
package unnamed

import java.io.IOException
import okio.Sink

interface CancelableRequestBody {
    @Throws(IOException::class)
    fun body(): Sink?

    fun abort()
}
