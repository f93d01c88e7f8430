package unnamed

import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.player.Player

/**
 * House rule "crowded": no cell stays grey. The grey cells are dealt to the players in turn, in
 * random order, with one unit each.
 */
object CrowdedPlacement {
    fun place(model: FieldModel, players: Array<Player>, initialCellPower: Int) {
        model.cells.filter { !it.hasOwner() }.shuffled().forEachIndexed { index, cell ->
            cell.setOwner(players[index % players.size])
            cell.power = 1
        }
    }
}
