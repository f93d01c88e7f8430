package unnamed

/**
 * Subclasses supply both invoke, which takes a possibly null Throwable, and onError; neither calls
 * the other here.
 */
abstract class ThrowableCallback : (Throwable?) -> Unit {
    abstract fun onError(error: Throwable?)
}
