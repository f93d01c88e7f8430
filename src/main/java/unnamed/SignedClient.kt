package unnamed

abstract class SignedClient<A>(val api: A, private val secretWord: String) {

    private var secretDecoder = SecretDecoder()

    /**
     * The key is decoded from secretWord again on every call.
     */
    fun sign(vararg params: String): String {
        return Hasher.getInstance(secretDecoder.decode(secretWord)).hash(*params)
    }
}
