/*
 * Shows a panel, panelWidth wide and 200 tall, that reads one match record from the backend
 * database when it is built and then shows the first player's name or an error message. A
 * half-transparent surface-colored backdrop sits behind a TransitionGroup. Each outcome clears
 * that group and adds a single centered TextActor, so only the latest result stays visible.
 */
package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.MatchInfo

class MatchInfoPanel(panelWidth: Float) : InfluenceScreenBase() {

    private val loadingView: TransitionGroup

    init {
        resize(panelWidth, 200f)

        val background = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
            fitTo(this@MatchInfoPanel.self)
            setColor(Theme.surface.bg.copy(a = 0.5f))
            this@MatchInfoPanel.addChild(this)
        }

        val stackGroup = TransitionGroup().apply {
            fitTo(this@MatchInfoPanel.self)
            this@MatchInfoPanel.addChild(this)
        }
        loadingView = stackGroup

        // This call comes last in init so that loadingView is assigned before either callback can
        // use it.
        loadMatchInfo()
    }

    private fun showLoadError() {
        loadingView.clearChildren()
        loadingView.addChild(TextActor().apply {
            text = "Failed to load data"
            fontStyle = TextStyle.body1()
            centerAt(loadingView.centerX(), loadingView.centerY())
            pack()
        })
    }

    /**
     * The match id is fixed at 129226. The failure callback logs and shows the error text in
     * loadingView.
     */
    private fun loadMatchInfo() {
        (view as InfluenceGame).backend.database.read(
            DuelsGameScreen.matchPath("129226"),
            MatchInfo::class.java,
            { info -> showMatchInfo(info) },
            { message, error ->
                logError("error reading rdb timestamp for match 129226: $message", throwable = error)
                showLoadError()
            }
        )
    }

    private fun showMatchInfo(info: MatchInfo?) {
        // A successful read that returns no data is shown the same way as a failed read.
        if (info == null) {
            showLoadError()
            return
        }

        loadingView.clearChildren()
        loadingView.addChild(TextActor().apply {
            text = info.playerOne.name
            fontStyle = TextStyle.body1()
            centerAt(loadingView.centerX(), loadingView.centerY())
            pack()
        })
    }

    companion object
}
