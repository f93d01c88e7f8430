/*
 * Resolves a host name to all of its addresses. The shared default instance hands the lookup to
 * the JVM resolver and turns a NullPointerException from that resolver into an
 * UnknownHostException, so callers only handle one failure type.
 */
package unnamed

import java.net.InetAddress
import java.net.UnknownHostException

interface HostResolver {
    @Throws(UnknownHostException::class)
    fun lookup(hostname: String): List<InetAddress>

    companion object {
        @JvmField
        val system: HostResolver = SystemHostResolver()

        /**
         * Resolves host names with [InetAddress.getAllByName].
         */
        class SystemHostResolver : HostResolver {
            @Throws(UnknownHostException::class)
            override fun lookup(hostname: String): List<InetAddress> {
                try {
                    val allByName = InetAddress.getAllByName(hostname)
                    // asList wraps the returned array as a fixed-size list view rather than
                    // copying it.
                    return allByName.asList()
                } catch (e: NullPointerException) {
                    // A NullPointerException here means a broken system resolver; report it as an unknown host.
                    val e1 = UnknownHostException("Broken system behaviour for dns lookup of $hostname")
                    // Keeping the NullPointerException as the cause preserves the resolver's stack
                    // trace.
                    e1.initCause(e)
                    throw e1
                }
            }
        }
    }
}
