/*
 * Lays out a fixed-height panel with a divider-coloured track, a bar over it, two centred labels
 * and a timer. setQuest fills the labels, sizes the bar and starts a local countdown in
 * millisLeft. act counts that down each frame and calls the reload callback when the count crosses
 * zero.
 */
package unnamed

import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.response.stats.QuestInfo

/**
 * The shown quest's progress: its title, how far it is (value of goal, and a bar in the phase's
 * colour) and the time left; when the time runs out the quests are loaded again (setOnReload).
 */
class QuestProgressBlock(blockHeight: Float) : InfluenceScreenBase() {
    private val title = TextElement()
    private val progress = TextElement()
    private val bar = ColoredActor(Palette.accentColor, 60f, 50f, 0f, 12f)
    private val timer = TimerLabel()
    private var onReload: () -> Unit = {}
    private var millisLeft = 0L

    init {
        setSize(LayoutHelper.widthOf(screen), blockHeight)
        title.apply {
            text = ""
            font = TextStyle.title()
            alignment = Align.center
            setPosition(this@QuestProgressBlock.width / 2, blockHeight - 50f)
        }
        progress.apply {
            text = ""
            font = TextStyle.regular()
            alignment = Align.center
            setPosition(this@QuestProgressBlock.width / 2, blockHeight - 100f)
        }
        timer.setPosition(60f, 20f)
        // The track is added before the bar, so the bar lies over it; both start at x 60.
        addActor(ColoredActor(Palette.dividerColor, 60f, 50f, width - 120f, 12f))
        addActor(bar)
        addActor(title)
        addActor(progress)
        addActor(timer)
    }

    fun setQuest(quest: QuestInfo) {
        title.text = LocalizedText.localize(quest.title)
        title.updateLayout()
        progress.text = "${quest.currentValue} / ${quest.goalValue}"
        progress.updateLayout()
        // The percentage is clamped to 0..100: at 50 on a 720-wide block the bar is 600 × 50 / 100
        // = 300 wide.
        bar.width = (width - 120f) * quest.percentage.coerceIn(0, 100) / 100f
        bar.color = toBackground(quest.phase)
        // timeLeft is multiplied by 1000, so it is taken as seconds.
        millisLeft = quest.timeLeft * 1000
        timer.setTimeLeft(millisLeft)
    }

    fun setOnReload(onReload: () -> Unit) {
        this.onReload = onReload
    }

    override fun act(delta: Float) {
        super.act(delta)
        if (millisLeft > 0) {
            millisLeft -= (delta * 1000).toLong()
            // This fires only on the frame the count reaches zero or less; after that the guard
            // above is false until setQuest sets a new time.
            if (millisLeft <= 0) onReload()
        }
    }
}
