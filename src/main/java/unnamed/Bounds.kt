package unnamed

/**
 * A rectangle of the world: lower-left corner and size.
 */
data class Bounds(val x: Float, val y: Float, val width: Float, val height: Float)
