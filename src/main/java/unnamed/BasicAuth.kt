/*
 * Builds an HTTP Basic Authorization value by joining username and password with a colon, encoding
 * with the given charset, then Base64.
 */
package unnamed

import java.nio.charset.Charset

import okio.ByteString.Companion.encode

object BasicAuth {
    @JvmStatic
    fun encodeCredentials(username: String, password: String, charset: Charset): String {
        val usernameAndPassword = "$username:$password"
        return "Basic ${usernameAndPassword.encode(charset).base64()}"
    }
}
