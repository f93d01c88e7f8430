/*
 * Lets the tween engine animate the rotation, size or alpha of a FrameValues object, selected by
 * tween type 1, 2 or 3. Each type moves a single float, so getValues reports a count of 1. Unknown
 * types report 0 in getValues and are ignored by setValues.
 */
package unnamed

import aurelienribon.tweenengine.TweenAccessor

public class ValueTweenAccessor : TweenAccessor<FrameValues> {
    public override fun getValues(
        target: FrameValues,
        tweenType: Int,
        returnValues: FloatArray
    ): Int {
        // The returned number tells the engine how many slots of returnValues were filled; only
        // slot 0 is ever written.
        return when(tweenType) {
            1 -> {
                returnValues[0] = target.rotation
                1
            }
            2 -> {
                returnValues[0] = target.size
                1
            }
            3 -> {
                returnValues[0] = target.alpha
                1
            }
            else -> 0
        }
    }

    public override fun setValues(
        target: FrameValues,
        tweenType: Int,
        newValues: FloatArray
    ) {
        // Only newValues[0] is read, matching the single value that getValues reported for these
        // types.
        when(tweenType) {
            1 -> {
                target.rotation = newValues[0]
            }
            2 -> {
                target.size = newValues[0]
            }
            3 -> {
                target.alpha = newValues[0]
            }
        }
    }

    public companion object {
    }
}
