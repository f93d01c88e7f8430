package unnamed

/**
 * A type representing a object pool, allowing capture of objects for re-use.
 */
public interface ObjectPool<T> {
    /**
     * Acquire an object from the pool.
     */
    public fun acquire(): T?

    /**
     * Return an object to the pool.
     *
     * @param instance The object being returned.
     */
    public fun release(instance: T): Boolean
}
