/*
 * Scrollable panel that adds a new text box for each string Analytics passes to its listener. It
 * subscribes on construction and unsubscribes once removed from a stage. The current screen must
 * be a BaseInfluenceScreen when it is built, or the cast fails.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.Stage
import com.garvirel.influence.InfluenceGame

class MessagePanel(panelWidth: Float, panelHeight: Float)
    : ScrollContainer<InfluenceGame>(currentScreen() as BaseInfluenceScreen,
        0f,
        0f,
        panelWidth,
        panelHeight,
        0f
) {

    /**
     * Held in one field so that the same function instance is passed to both subscribe and
     * unsubscribe.
     */
    private val listener: (String) -> Unit = { showText(it) }

    init {
        Analytics.subscribe(listener)
    }

    override fun setStage(stage: Stage?) {
        // Taken off its stage, as when its screen's stage goes, the panel stops listening.
        if (stage == null && this.stage != null) Analytics.unsubscribe(listener)
        super.setStage(stage)
    }

    fun showText(s: String) {
        box(TextBoxBuilder(s))
    }

    /**
     * Passed to box(); it adds one regular-font label holding the text, then packs the box to fit
     * it.
     */
    private class TextBoxBuilder(private val text: String) : (Box) -> Unit {
        override operator fun invoke(box: Box) {
            buildTextBox(box)
        }

        private fun buildTextBox(box: Box) {
            val s = text
            box.addChild(TextLabel().apply {
                setText(s)
                setFont(TextStyle.regular())
                updateLayout()
            })
            box.pack()
        }
    }
}
