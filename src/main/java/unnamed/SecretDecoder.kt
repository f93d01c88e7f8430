package unnamed

/**
 * Would turn a client's hidden secret word into its signing key. The project's hidden strings
 * stay hidden in this build, so there is no decoding here: asking for a key fails. Nothing signs a
 * request (SignedClient.sign has no caller), and the stand-in server checks no signature.
 */
class SecretDecoder {
    fun decode(secretWord: String): String =
        throw UnsupportedOperationException("the secret words stay encoded in this build")
}
