/*
 * Gives a caller's arity as the number of its parameter types.
 */
package unnamed

val Caller<*>.arity: Int
    get() = parameterTypes.size
