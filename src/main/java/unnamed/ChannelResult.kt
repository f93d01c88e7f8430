package unnamed

@JvmInline
value class ChannelResult<out T> @PublishedApi internal constructor(private val value: Any?) {
    /** Returns `true` if this instance represents a successful operation. */
    val isSuccess: Boolean get() = value !is Failed

    /**
     * Returns `true` if this instance represents a closed channel at the moment of invocation
     * of the operation that returned this result.
     */
    val isClosed: Boolean get() = value is Closed

    /**
     * Returns the encapsulated value if this instance represents success or `null`
     * if it is a failure.
     */
    @Suppress("UNCHECKED_CAST")
    fun getOrNull(): T? = if (value !is Failed) value as T else null

    /**
     * Returns the cause if this instance represents a closed channel, or `null` otherwise.
     */
    fun exceptionOrNull(): Throwable? = (value as? Closed)?.cause

    override fun toString(): String = when (value) {
        is Closed -> value.toString()
        else -> "Value($value)"
    }

    public open class Failed {
        override fun toString(): String = "Failed"
    }

    /**
     * Closed extends Failed, so a closed result is not a success and getOrNull returns null for
     * it.
     */
    public class Closed(val cause: Throwable?) : Failed() {
        override fun equals(other: Any?): Boolean = other is Closed && cause == other.cause
        /**
         * A null cause hashes to 0 through Kotlin's nullable hashCode extension.
         */
        override fun hashCode(): Int = cause.hashCode()
        override fun toString(): String = "Closed($cause)"
    }

    companion object {
        fun <E> success(value: E): ChannelResult<E> = ChannelResult<E>(value)

        /**
         * One shared Failed instance backs every failure() result.
         */
        val failed = Failed()
        fun <E> failure(): ChannelResult<E> = ChannelResult(failed)

        fun <E> closed(cause: Throwable?): ChannelResult<E> = ChannelResult<E>(Closed(cause))
    }
}
