/*
 * Returns a new, empty ThreadLocal on each call, typed by the caller.
 */
package unnamed

object ThreadLocalFactory {

    fun <T> newThreadLocal(name: LocalKey): ThreadLocal<T> {
        return ThreadLocal()
    }

}
