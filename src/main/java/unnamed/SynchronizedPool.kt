/*
 * Runs the base pool's acquire and release under one private lock, so calls from several threads
 * don't interleave.
 */
package unnamed

internal open class SynchronizedPool<T : Any>(maxPoolSize: Int) : ObjectPool2<T>(maxPoolSize) {
    private val lock = Any()

    override fun release(instance: T): Boolean = synchronized(lock) {
        super.release(instance)
    }

    override fun acquire(): T = synchronized(lock) {
        super.acquire()
    }
}
