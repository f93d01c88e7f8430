/*
 * Immutable pair of an installation id and an auth token, either of which may be null. Equality
 * and hashing both treat null as a value of its own, so two instances with both fields null are
 * equal and share a hash.
 */
package unnamed

/** Holds an installation id together with its auth token. */
class FirebaseInstallationId internal constructor(fid: String?, authToken: String?) {
    /** The identifier of this app installation. */
    private val fid: String?
    fun getFid(): String? {
        return fid
    }

    /**
     * Auth token associated with the fid.
     */
    private val authToken: String?
    fun getAuthToken(): String? {
        return authToken
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is FirebaseInstallationId) {
            return false
        }
        // Null-safe inequality: two null fids match, while a null and a non-null fid do not.
        if (if (fid == null) other.fid != null else fid != other.fid
        ) {
            return false
        }
        return if (if (authToken == null) other.authToken != null else authToken != other.authToken) {
            false
        } else true
    }

    override fun hashCode(): Int {
        // A null field adds 0, so with fid null and a token hashing to h the result is 31 * 0 + h
        // = h.
        var result: Int = if (fid == null) 0 else fid.hashCode()
        result = 31 * result + if (authToken == null) 0 else authToken.hashCode()
        return result
    }

    override fun toString(): String {
        return "FirebaseInstallationId(fid=$fid, authToken=$authToken)"
    }

    init {
        this.fid = fid
        this.authToken = authToken
    }
}
