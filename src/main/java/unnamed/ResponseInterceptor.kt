package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Logs every answer the server refused with an HTTP error, whatever the logging level; the
 * caller still gets the answer and fails on it.
 */
class ResponseInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val response = chain.proceed(chain.request())
        if (!response.isSuccessful) {
            logError("${chain.request().url()} answered ${response.code()}")
        }
        return response
    }
}
