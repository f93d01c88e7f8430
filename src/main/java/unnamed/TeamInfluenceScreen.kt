/*
 * Builds a team panel: a column with a cycle timer and a team selection panel, a top border tinted
 * with the player's team colour, and an 80-unit bar below the panel holding one label. The label
 * joins a tiles-owned line and an IP line. Each line is cached in its own field, so either setter
 * can replace its part and then rebuild the whole text.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

import com.garvirel.influence.backend.models.GlobalMapTeam

class TeamInfluenceScreen(globalMap: GlobalMap, private val myTeam: GlobalMapTeam) : InfluenceScreenBase() {

    lateinit var eventTimeline: CycleTimerWidget
    lateinit var eventScore: TeamSelectionPanel

    var onTap: () -> Unit = {}

    lateinit var remainingIP: TextElement

    lateinit var blackBackground: ColoredActor

    init {

        val spacing = Dimensions.gap(screen.sizeClass)

        // The height adds the fixed blocks to the gap, so a gap of 20 gives 260 + 20 + 80 + 180 =
        // 540.
        size(ScreenMetrics.width(screen), 260F + spacing + 80F + 180F)

        verticalLayout(FlexJustify.WRAP) {
            space(spacing)

            eventTimeline = cycleTimerWidget(globalMap.cycleData) { }
            // The lambda reads onTap each time it is tapped, so assigning onTap later still takes
            // effect.
            eventScore = teamSelectionPanel({ onTap() }) { }
        }

        regionImage(skin.region("border_top")) {
            color = teamColor(myTeam)
        }

        blackBackground = coloredActor(Color.BLACK) {
            // A negative y places the bar below the panel's origin, outside its own height.
            position(0F, -80F)
            size(ScreenMetrics.width(screen), 80F)
            color = barColor()
        }

        // This starting text remains until showIpToSpend or showTilesOwned first calls
        // updateLabel.
        remainingIP = text(
            "You have 100,000 IP left",
            TextStyle, ScreenMetrics.middleX(screen), -38F, 1
        )
    }

    private var ownedTilesText = ""
    private var ipText = ""

    fun updateLabel() {
        // Trimming drops the joining newline when one part is empty, so with no tiles only the IP
        // line shows, and with both empty the label is blank.
        remainingIP.text = "$ownedTilesText\n$ipText".trim('\n')
    }

    fun showIpToSpend(ip: Int) {
        // Zero or negative IP clears the line instead of showing a zero amount.
        ipText = if (ip > 0) {
            "You have ${ip.formatThousands()} IP to spend."
        } else {
            ""
        }

        updateLabel()
    }

    fun showTilesOwned(tilesOwned: Int) {
        val ownedTextBase = "Your team ${myTeam.name} owns"
        // One tile gives the singular form, and 5 gives "owns 5 tiles.". Zero and negative counts
        // clear the line.
        ownedTilesText = when (tilesOwned) {
            0 -> ""
            1 -> "$ownedTextBase 1 tile."
            else -> if (tilesOwned > 1) "$ownedTextBase $tilesOwned tiles." else ""
        }

        updateLabel()
    }


    companion object {

    }
}
