/*
 * Shows a strip with a countdown label above a bar split into team-coloured segments. The init
 * block builds the background, the bar and the label, and starts a countdown only when the cycle
 * has time left. That countdown advances only through onUpdate, rewriting the label on each tick
 * and calling onTimeout at the end. updateTeamShares can be called again and again to redraw the
 * bar from land counts.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.response.CycleData

class CycleTimerWidget(private val cycleData: CycleData) : InfluenceScreenBase() {
    var onTimeout: () -> Unit = {}
    var onDismiss: () -> Unit = {}

    private val bar: AlignedChild
    private var timer: CountdownTimer? = null

    /**
     * Reads 0 when no timer was started.
     */
    val timeRemaining: Long get() = timer?.remaining() ?: 0L

    init {
        setSize(LayoutHelper.widthOf(screen), 80f)

        val blackBackground =
            ColoredActor(
                Color.BLACK,
                0f,
                0f,
                0f,
                0f,
            ).apply {
                color = Palette3.background()
            }
        blackBackground.addTo(this)
        addChild(blackBackground)

        val bar =
            AlignedChild(FlexArrangement.WRAP).apply {
                setPosition(40f, 0f)
                // With the width reduced by 80 and x set to 40, the bar keeps an equal 40-unit
                // margin on both sides.
                setSize(LayoutHelper.widthOf(this@CycleTimerWidget.screen) - 80, 10f)
                pack()
            }
        addChild(bar)
        this.bar = bar

        val textElement =
            TextElement().apply {
                text = formatTime(cycleData.timeLeft)
                setFont(FontFactory.create(TextStyle.DEFAULT))
                setColor(Color.WHITE)
                setPosition(LayoutHelper.fullWidth(this@CycleTimerWidget.screen), 50f)
                setWidth(prefWidth)
                updateLayout()
            }
        addChild(textElement)

        // With zero or negative time left no timer exists, so onTimeout never fires and the label
        // keeps its first text.
        if (cycleData.timeLeft > 0) {
            timer =
                CountdownTimer(
                    onTick = { time ->
                        textElement.text = formatTime(time)
                    },
                    // reads the callback at finish time, so a later assignment is honoured
                    onFinish = { onTimeout() },
                ).apply {
                    start(cycleData.timeLeft)
                }
        }
    }

    fun formatTime(timeLeft: Long): String = TimeFormatter.format(cycleData.number, timeLeft)

    fun updateTeamShares(teamToLandCount: List<Pair<GlobalMapTeam, Int>>) {
        // Clearing first makes repeated calls replace the segments instead of adding to them.
        bar.clearChildren()
        val total = teamToLandCount.sumOf { it.second }.toFloat()
        val widthTotal = bar.totalWidth
        // Each team's width matches its share of the land, so counts 3 and 1 on a 400-wide bar
        // give widths of 300 and 100. A zero total gives every team a width of zero instead of
        // dividing by zero.
        val teamToWidth = teamToLandCount.map { it.first to if (total > 0f) widthTotal * it.second / total else 0f }

        for ((team, width) in teamToWidth) {
            ColoredActor(
                Color.BLACK,
                0f,
                0f,
                0f,
                0f,
            ).apply {
                setSize(width, bar.height)
                color = TeamColors.colorOf(team)
                bar.addChild(this)
            }
        }
    }

    override fun onUpdate(delta: Float) {
        super.onUpdate(delta)
        timer?.update(delta)
    }

    companion object
}
