package unnamed

import android.window.BackEvent
import androidx.annotation.RequiresApi

/**
 * Compat class for BackEvent
 *
 * On Android 14+ the BackEvent class holds data about the progress of a back gesture
 */
internal class BackEventCompat(
    val touchX: Float,
    val touchY: Float,

    /** Returns the fractional progress value of a back gesture or predictive back animation */
    val progress: Float,

    /** Returns the swipe edge constant of the back gesture. */
    val swipeEdge: Int,
) {
    /**
     * Only callable on API 34 and above, where BackEvent exists. Each field is read through
     * Api34Impl.
     */
    @RequiresApi(34)
    constructor(
        backEvent: BackEvent,
    ) : this(
        Api34Impl.touchX(backEvent),
        Api34Impl.touchY(backEvent),
        Api34Impl.progress(backEvent),
        Api34Impl.swipeEdge(backEvent),
    )

    override fun toString(): String {
        return "BackEventCompat{" +
            "touchX=" +
            touchX +
            ", touchY=" +
            touchY +
            ", progress=" +
            progress +
            ", swipeEdge=" +
            swipeEdge +
            '}'
    }

    companion object
}
