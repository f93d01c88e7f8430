/*
 * Holds a rotation, size and alpha triple, each mutable with defaults.
 */
package unnamed

data class FrameValues(
    var rotation: Float = 0f,
    var size: Float = 1.143f,
    var alpha: Float = 1f
)
