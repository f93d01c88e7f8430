/*
 * Lets the tween engine animate a CellValues object's scale (type 1, one float) or its RGBA color
 * (type 2, four floats) by copying values between the object and the engine's float buffer.
 */
package unnamed

import aurelienribon.tweenengine.TweenAccessor

class ColorTweenAccessor : TweenAccessor<CellValues> {
    override fun getValues(values: CellValues, type: Int, floats: FloatArray): Int {
        when (type) {
            1 -> {
                floats[0] = values.scale
                return 1
            }
            2 -> {
                floats[0] = values.color.r
                floats[1] = values.color.g
                floats[2] = values.color.b
                floats[3] = values.color.a
                return 4
            }
        }
        // Unknown types report zero values, and setValues ignores them.
        return 0
    }

    override fun setValues(values: CellValues, type: Int, floats: FloatArray) {
        when (type) {
            1 -> values.scale = floats[0]
            2 -> values.color.set(floats[0], floats[1], floats[2], floats[3])
        }
    }

    companion object
}
