package unnamed

import okhttp3.Interceptor
import okhttp3.Response

/**
 * Tells the game's server which player asks: every request carries the session's client id, the
 * one authorize sends.
 */
class RequestInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request().newBuilder()
            .header(CLIENT_ID_HEADER, GameHolder.game.session.getClientId())
            .build()
        return chain.proceed(request)
    }

    companion object {
        const val CLIENT_ID_HEADER = "X-Client-Id"
    }
}
