/*
 * Declares an open, subclassable ClassCastException subtype with no message or extra state.
 */
package unnamed

open class CastException : ClassCastException()
