package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Group

/**
 * The duel's turn bar along the top of the field: in the colour of the side to move, as long as
 * the time left for the turn, shrinking as that time runs out.
 */
class TurnHud(screen: BaseScreen<*>, color: Color, x: Float, y: Float, width: Float, height: Float) : Group() {
    private val bar = ColoredActor(color, 0f, 0f, width, height)
    private var secondsLeft = 0f
    private var totalSeconds = 0f

    init {
        setBounds(x, y, width, height)
        addActor(bar)
    }

    fun setTurnColor(color: Color) {
        bar.color = color
    }

    /**
     * The time left for the turn and the whole time a turn has, in seconds.
     */
    fun updateTimer(timeLeft: Long, totalTime: Long) {
        secondsLeft = timeLeft.toFloat()
        totalSeconds = totalTime.toFloat()
    }

    /**
     * The match is over: the clock stops and the bar is whole again.
     */
    fun showResult(screen: BaseScreen<*>) {
        totalSeconds = 0f
        bar.width = width
    }

    override fun act(delta: Float) {
        super.act(delta)
        if (totalSeconds > 0f) {
            secondsLeft = (secondsLeft - delta).coerceAtLeast(0f)
            bar.width = width * secondsLeft / totalSeconds
        }
    }
}
