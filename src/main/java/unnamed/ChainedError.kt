/*
 * An Error subclass that only forwards a message and a cause.
 */
package unnamed

class ChainedError(message: String?, cause: Throwable?) : Error(message, cause)
