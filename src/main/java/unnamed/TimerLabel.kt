package unnamed

import com.badlogic.gdx.utils.Align

/**
 * The time left to something, counting down while it shows.
 */
class TimerLabel : TextElement() {
    private var millisLeft = 0L

    init {
        text = ""
        font = TextStyle.caption()
        alignment = Align.left
    }

    /**
     * The time left as set: -1 for none.
     */
    var time: Long
        get() = millisLeft
        set(value) {
            millisLeft = value
        }

    fun start() = showTime()

    fun setTimeLeft(millis: Long) {
        millisLeft = millis
        showTime()
    }

    override fun act(delta: Float) {
        super.act(delta)
        if (millisLeft > 0L) {
            millisLeft -= (delta * 1000).toLong()
            showTime()
        }
    }

    private fun showTime() {
        text = LocalizedStrings.formatTimeLeft(millisLeft)
        updateLayout()
    }
}
