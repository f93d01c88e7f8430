/*
 * Declares an empty generic abstract base type with one type parameter.
 */
package unnamed

abstract class AbstractHolder<T>
