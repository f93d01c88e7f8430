package unnamed

public class ValueTweenAccessor : PropertyAccessor<FrameValues> {
    public override fun getValues(
        target: FrameValues,
        tweenType: Int,
        returnValues: FloatArray
    ): Int {
        // The result tells the tween engine how many slots of returnValues to use. Unknown types
        // write nothing and return 0.
        return when(tweenType) {
            1 -> {
                returnValues[0] = target.getRotation()
                1
            }
            2 -> {
                returnValues[0] = target.getSize()
                1
            }
            3 -> {
                returnValues[0] = target.getAlpha()
                2
            }
            else -> 0
        }
    }

    public override fun setValues(
        target: FrameValues,
        tweenType: Int,
        newValues: FloatArray
    ) {
        // Unknown tween types leave the target unchanged.
        when(tweenType) {
            1 -> {
                target.setRotation(newValues[0])
            }
            2 -> {
                target.setSize(newValues[0])
            }
            3 -> {
                target.setAlpha(newValues[0])
            }
        }
    }

    public companion object {
    }
}
