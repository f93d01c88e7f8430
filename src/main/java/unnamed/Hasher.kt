package unnamed

import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/**
 * Signs request values with a key: the HMAC-SHA256 of the values joined in order, in hex.
 */
class Hasher private constructor(private val key: String) {
    fun hash(vararg params: String?): String {
        val mac = Mac.getInstance(ALGORITHM)
        mac.init(SecretKeySpec(key.toByteArray(), ALGORITHM))
        return mac.doFinal(params.joinToString("").toByteArray()).joinToString("") { "%02x".format(it) }
    }

    companion object {
        private const val ALGORITHM = "HmacSHA256"

        fun getInstance(key: String) = Hasher(key)
    }
}
