/*
 * Boxes primitives: boxBoolean returns the value as a nullable Boolean, while the other four call
 * the Java wrapper constructors.
 */
package unnamed

public fun boxBoolean(primitive: Boolean): Boolean? = primitive

// always a new instance, not a cached box
public fun boxDouble(primitive: Double): java.lang.Double = java.lang.Double(primitive)

public fun boxFloat(primitive: Float): java.lang.Float = java.lang.Float(primitive)

public fun boxInt(primitive: Int): java.lang.Integer = java.lang.Integer(primitive)

public fun boxLong(primitive: Long): java.lang.Long = java.lang.Long(primitive)
