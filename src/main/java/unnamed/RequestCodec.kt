/*
 * Declares the steps of one HTTP exchange: writing the request headers, opening a sink for the
 * body, flushing and finishing the request, then reading the response headers, content length and
 * body source. A cancel method and access to the underlying connection are also declared.
 */
package unnamed

import java.io.IOException
import okio.Sink
import okio.Source

/** Encodes HTTP requests and decodes HTTP responses. */
interface RequestCodec {
    @Throws(IOException::class)
    fun writeRequest(request: Request)

    @Throws(IOException::class)
    fun openRequestSink(request: Request, contentLength: Long): Sink

    @Throws(IOException::class)
    fun openResponseSource(response: Response): Source

    @Throws(IOException::class)
    fun flushRequest()

    @Throws(IOException::class)
    fun finishRequest()

    @Throws(IOException::class)
    fun readResponseHeaders(expectContinue: Boolean): Response.Builder?

    @Throws(IOException::class)
    fun readContentLength(response: Response): Long

    fun cancel()

    fun getConnection(): RealConnection?
}
