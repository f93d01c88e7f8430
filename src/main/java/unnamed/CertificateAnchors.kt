package unnamed

import okhttp3.internal.tls.TrustRootIndex

import java.security.cert.X509Certificate
import javax.security.auth.x500.X500Principal

/**
 * A set of trusted CA certificates, indexed by their subject. Given a certificate, this tries each
 * trusted certificate whose subject matches the certificate's issuer and returns the first one whose
 * public key verifies the certificate's signature, or null if there is none.
 */
class CertificateAnchors(vararg caCerts: X509Certificate) : TrustRootIndex {
    private val anchorsByIssuer: Map<X500Principal, Set<X509Certificate>>

    init {
        val map = mutableMapOf<X500Principal, MutableSet<X509Certificate>>()
        for (certificate in caCerts) {
            val subject = certificate.subjectX500Principal
            // Several CAs can share a subject, so each subject keeps a set and every one of them
            // is tried. mutableSetOf keeps insertion order, so candidates are tried in constructor
            // order.
            map.getOrPut(subject) { mutableSetOf() }.add(certificate)
        }
        anchorsByIssuer = map
    }

    override fun equals(other: Any?) =
        other === this || other is CertificateAnchors && other.anchorsByIssuer == anchorsByIssuer

    override fun hashCode() = anchorsByIssuer.hashCode()

    override fun findByIssuerAndSignature(cert: X509Certificate): X509Certificate? {
        val issuer = cert.issuerX500Principal
        // No trusted subject equals the issuer, so no signature check is attempted.
        val localCerts = anchorsByIssuer[issuer] ?: return null

        for (localCert in localCerts) {
            try {
                // verify throws when the key does not match. Any exception here only moves on to
                // the next candidate.
                cert.verify(localCert.publicKey)
                return localCert
            } catch (_: Exception) {
            }
        }

        return null
    }
}
