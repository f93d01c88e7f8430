package unnamed

import java.util.Base64

abstract class SignedClient<A>(val api: A, private val secretWord: String) {

    private var secretDecoder = SecretDecoder()

    /**
     * The key is decoded from secretWord again on every call.
     */
    fun sign(vararg params: String): String {
        return Hasher.getInstance(secretDecoder.decode(secretWord)).hash(*params)
    }

    /**
     * The form a request's data travels in: its UTF-8 bytes in Base64.
     */
    protected fun encode(data: String): String = Base64.getEncoder().encodeToString(data.toByteArray())
}
