/*
 * An unchecked exception, thrown with or without a message.
 */
package unnamed

class FlowException : RuntimeException {
    constructor() : super()

    constructor(message: String) : super(message)
}
