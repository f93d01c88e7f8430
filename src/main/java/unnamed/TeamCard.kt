/*
 * Draws a team's tinted card with a mask overlay and the team name centred on it, and forwards
 * clicks on the card's area to the onClick callback.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

import com.garvirel.influence.backend.models.GlobalMapTeam
import com.badlogic.gdx.utils.Align

class TeamCard(private val team: GlobalMapTeam, val onClick: () -> Unit) : ContainerWidget() {

    private val card: RegionImage

    init {
        place(0f, 0f, LayoutHelper.screenWidth(screen), 120f)

        card = RegionImage().apply {
            region = atlas().lookup("duelsLobby/card")
            // Centres the card horizontally within this widget.
            x = centered(this@TeamCard.layoutWidth(), width)
            color = team.toColor()
            addActor(this)
        }

        // Added after the card, so the mask draws on top of it at the same x.
        RegionImage().apply {
            region = atlas().lookup("duelsLobby/cardMask")
            x = card.x
            addActor(this)
        }

        TextElement().apply {
            text = team.name
            font = Fonts.cardFont()
            x = card.x + card.midX()
            y = card.midY()
            color = team.toColor()
            alignment = Align.center
            updateLayout()
            addActor(this)
        }

        // A transparent rect aligned to the card catches clicks for the whole card.
        ColoredRect(Color.BLACK, 0f, 0f, 0f, 0f).apply {
            align(card)
            color = Color.CLEAR
            onClick {
                this@TeamCard.onClick()
            }
            addActor(this)
        }
    }

    companion object {
        /**
         * A shared entry that offers team creation, built with the same constructor as real teams.
         */
        val createNewTeam = GlobalMapTeam("##Your_own##", "Create new team", "", "#0099ff", "", true)
    }
}
