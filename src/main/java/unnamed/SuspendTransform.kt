/*
 * Sealed conversions of one value into another, allowed to suspend.
 */
package unnamed

sealed class SuspendTransform<T, R> {
    abstract suspend fun transform(value: T): R
}
