/*
 * Receives OkHttp call outcomes: either a response, whose handling may throw IOException, or a
 * failure.
 */
package unnamed

import java.io.IOException
import okhttp3.Call
import okhttp3.Response

interface HttpCallback {
    @Throws(IOException::class)
    fun onResponse(call: Call, response: Response)
    fun onFailure(call: Call, e: IOException)
}
