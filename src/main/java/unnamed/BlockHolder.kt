/*
 * Holds a suspending transform block that runs with a SuspendTransform receiver, taking a T and
 * returning an R.
 */
package unnamed

class BlockHolder<T, R>(val block: suspend SuspendTransform<T, R>.(T) -> R)
