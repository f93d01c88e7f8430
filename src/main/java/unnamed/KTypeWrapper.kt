/*
 * Wraps an xd4 and forwards i, j and k to it. Two wrappers are equal only when their origins are
 * equal and both i() results are KClass values with equal kb4.b mappings. The hash uses origin
 * alone.
 */
package unnamed

import kotlin.reflect.KClass

class KTypeWrapper(private val origin: xd4): xd4 {

    override fun equals(other: Any?): Boolean {
        if (other == null) return false
        if (origin != (other as? KTypeWrapper)?.origin) return false
        // If i() is not a KClass, equals returns false, even when a wrapper is compared with
        // itself.
        val t1 = (this.i() as? KClass<*>) ?: return false
        val t2 = ((other as? xd4)?.i() as? KClass<*>) ?: return false
        return kb4.b(t1) == kb4.b(t2)
    }

    override fun hashCode(): Int {
        return origin.hashCode()
    }

    override fun i(): qc4? = origin.i()

    override fun j(): List<de4> = origin.j()

    override fun k(): Boolean = origin.k()

    override fun toString(): String {
        return "KTypeWrapper: $origin"
    }
}
