/*
 * Converts a response body of type IN into OUT, and may throw IOException.
 */
package unnamed

import java.io.IOException

interface ResponseConverter<IN, OUT> {
    @Throws(IOException::class)
    fun convert(responseBody: IN): OUT
}
