/*
 * Base for a value of type V that compute derives from a Class key.
 */
package unnamed

abstract class ClassKeyedValue<V> {
    abstract fun compute(key: Class<*>): V
}
