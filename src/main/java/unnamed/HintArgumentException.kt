/*
 * Open IllegalArgumentException subtype taking a message and, optionally, a cause.
 */
package unnamed

open class HintArgumentException : IllegalArgumentException {
    constructor(message: String) : super(message)

    constructor(message: String, cause: Throwable) : super(message, cause)
}
