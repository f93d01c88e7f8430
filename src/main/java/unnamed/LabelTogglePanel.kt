/*
 * Builds a wrapped box of three clickable labels, each flipping one visibility flag on the shared
 * GlobalMap and taking its color from the flag read back afterwards. Only Lands cascades:
 * switching it off also clears labelsVisible, and switching it back on leaves labels off.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

/**
 * Toggle panel for Labels, Lands, and Tiles.
 *
 *   • Lands → if turned OFF, Labels also turn OFF
 *
 * Button colors: the primary color when active, dark blue when off.
 */
class LabelTogglePanel(
    private val globalMap: GlobalMap,
    private val primaryColor: Color
) : InfluenceScreenBase() {
    /**
     * Kept as a field so the Lands click handler can recolor it; it is assigned before lands is
     * built.
     */
    private lateinit var labels: BlackLabelView

    private lateinit var lands : BlackLabelView
    private lateinit var tiles : BlackLabelView

    /**
     * Changes only the inner label's color, and the text set at creation stays.
     */
    private fun applyLabelColor(widget: BlackLabelView, active: Boolean) = widget.innerLabel {
        setColor(if (active) primaryColor else darkBlue())
    }

    init {
        AlignedChild(FlexArrangement.WRAP).let { vbox ->
            labels = BlackLabelView().apply {
                innerLabel {
                    setText("Labels")
                    setColor(primaryColor)
                }
                onClick {
                    val next = !globalMap.labelsVisible
                    globalMap.labelsVisible = next
                    applyLabelColor(this, globalMap.labelsVisible)
                }
                // Replaces the primaryColor set above with the map's current state, so a flag
                // already off at construction shows dark blue.
                applyLabelColor(this@apply, globalMap.labelsVisible)
                vbox.addChild(this@apply)
            }
            lands = BlackLabelView().apply {
                innerLabel {
                    setText("Lands")
                    setColor(primaryColor)
                }
                onClick {
                    val next = !globalMap.bordersVisible
                    globalMap.bordersVisible = next
                    applyLabelColor(this, globalMap.bordersVisible)
                    if (!globalMap.bordersVisible)  {// lands off turns labels off as well
                        globalMap.labelsVisible = false
                        // Recolors the Labels widget directly, since its own click handler is not
                        // run.
                        applyLabelColor(labels, false)
                    }
                }
                applyLabelColor(this, globalMap.bordersVisible)
                vbox.addChild(this@apply)
            }
            tiles = BlackLabelView().apply {
                innerLabel {
                    setText("Tiles")
                    setColor(primaryColor)
                }
                onClick {
                    val next = !globalMap.showHighlights
                    globalMap.showHighlights = next
                    applyLabelColor(this, globalMap.showHighlights)
                }
                applyLabelColor(this, globalMap.showHighlights)
                vbox.addChild(this@apply)
            }
            // The box is laid out before the panel is sized from it.
            vbox.layout()
            addActor(vbox)
            sizeAs(vbox)
        }
    }
}
