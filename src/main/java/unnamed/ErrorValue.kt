/*
 * A constant value that stands for an error: reading its value always throws, and the message
 * variant reports an error type that carries its message.
 */
package unnamed

internal abstract class ErrorValue : ConstantValue<Unit>(Unit) {
    override val value: Unit
        get() = throw UnsupportedOperationException()

    class MessageValue(val message: String) : ErrorValue() {
        override fun getType(module: ModuleDescriptor): ErrorType = ErrorUtils.createErrorType(
            ErrorTypeKind.ERROR_CONSTANT_VALUE,
            message
        )

        override fun toString(): String = message
    }

    companion object {
        fun ofMessage(message: String): ErrorValue = MessageValue(message)
    }
}
