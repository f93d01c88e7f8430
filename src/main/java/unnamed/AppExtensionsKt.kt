/*
 * Lets any ServiceRegistry reach the ServiceApp from ServiceApp.getInstance; the receiver is
 * unused.
 */
package unnamed

fun ServiceRegistry.app(): ServiceApp {
    return ServiceApp.getInstance()
}
