package unnamed

import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.models.Team
import com.garvirel.influence.backend.models.Teams

/**
 * The teams of the team map, as the server's last state named them.
 */
object TeamRegistry {
    var teams: List<GlobalMapTeam> = emptyList()

    fun findTeam(id: String): GlobalMapTeam? = teams.find { it.id == id }

    /**
     * The sellswords hold no land of their own: they come to the islands from the sea, so their
     * first battles are for the coast.
     */
    fun isIslandTeam(teamId: String): Boolean = teamId == Teams.SELLSWORDS
}

typealias IslandRules = TeamRegistry

/**
 * The lands of the map, one for each team that starts with land; a tile's state in the map file
 * numbers them from 1.
 */
typealias LandType = Team

fun landFor(state: Int): LandType? = LandType.values().getOrNull(state - 1)

/**
 * A tile's id on the server: its land and its number within the land, as "CI_0".
 */
fun publicIdFor(land: LandType, index: Int): String? = "${land.name}_$index"
