/*
 * Builds a header with two clickable labels, "Battles" and "My Team", that work as tabs. A click
 * on a label calls selectTab, which stores the choice, colors the chosen label with primaryColor
 * and the other with the inactive team color, and then notifies onTabChanged.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

class BattleTeamPanel(
    private val primaryColor: Color
) : InfluenceScreenBase() {

    private lateinit var status: BlackLabelView
    private lateinit var faction: BlackLabelView

    enum class Tab { BATTLES, TEAM }
    /**
     * Starts as BATTLES, but both labels start in primaryColor, so their colors differ only after
     * the first selectTab call.
     */
    var selectedTab: Tab = Tab.BATTLES

    /**
     * Called after the recoloring, so a listener already sees the new selectedTab; the default
     * does nothing.
     */
    var onTabChanged: (Tab) -> Unit = {}

    init {
        val topPane = AlignedChild(FlexArrangement.WRAP)

        status = BlackLabelView().also {
            it.updateLabel {
                setText("Battles")
                setColor(primaryColor)
            }
            onClick(it) { selectTab(Tab.BATTLES) }
        }
        topPane.P0(status)

        faction = BlackLabelView().also {
            it.updateLabel {
                setText("My Team")
                setColor(primaryColor)
            }
            onClick(it) { selectTab(Tab.TEAM) }
        }
        topPane.P0(faction)
        topPane.arrange()

        P0(topPane)
        wrapContent(topPane)
    }

    fun selectTab(tab: Tab) {
        selectedTab = tab
        when (tab) {
            Tab.BATTLES -> layoutTab(status, faction)
            Tab.TEAM -> layoutTab(faction, status)
        }
        onTabChanged(tab)
    }

    /**
     * Takes any number of labels to dim; with no offs, only the on label is recolored.
     */
    fun layoutTab(on: BlackLabelView, vararg offs: BlackLabelView) {
        on.updateLabel { setColor(primaryColor) }
        offs.forEach {
            it.updateLabel { setColor(TeamColors.inactiveColor()) }
        }
    }
}
