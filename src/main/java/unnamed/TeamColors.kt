package unnamed

import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.backend.models.GlobalMapTeam

/**
 * The colours of the team map: each team paints in the colour the server gives it.
 */
object TeamColors {
    private val neutral: Color = Color.valueOf("9e9e9eff")

    fun colorFor(team: GlobalMapTeam?): Color = team?.let { Color.valueOf(it.color) } ?: neutral

    fun colorOf(team: GlobalMapTeam?): Color = colorFor(team)

    /**
     * An option or tab that is not chosen.
     */
    fun neutral(): Color = neutral

    fun inactiveColor(): Color = neutral
}

fun teamColor(team: GlobalMapTeam?): Color = TeamColors.colorFor(team)

fun GlobalMapTeam?.color(): Color = TeamColors.colorFor(this)
