/*
 * Declares an empty internal singleton object that holds no state.
 */
package unnamed

internal object Holder
