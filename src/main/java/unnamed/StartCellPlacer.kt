/*
 * Chooses start cells for players from the field's start positions, gives each player one cell
 * with an initial power, and can then add crowded placement. startCellOrder picks which positions
 * are used and shuffles them. placePlayers then reads that order by player index. One shared
 * Random drives both the position choice and the shuffle.
 */
package unnamed

import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.model.MatchType
import com.garvirel.influence.model.player.Player
import java.util.Random

object StartCellPlacer {
    /**
     * Created once when the object initializes, and reused by every call.
     */
    val random: Random

    init {
        this.random = Random()
    }

    /**
     * Sets the start cells of the players and their powers.
     */
    fun placePlayers(players: Array<Player>, model: FieldModel, matchSettings: MatchSettings, initialCellPower: Int) {
        val targetPositions = startCellOrder(model, players)
        for (i in players.indices) {
            // Player i takes the i-th shuffled position; the assertion throws if the field has no
            // cell at that position.
            val cell = model.getCell(targetPositions[i])!!
            cell.setOwner(players[i])
            if (players.size == 2) {
                // 2-player start: randomized positions, customized powers
                if (matchSettings.fieldSize !== FieldSize.SMALL) {
                    // On fields that are not small, the two powers are fixed at 5 and 7 regardless
                    // of initialCellPower. On small fields, the second player gets one more; for
                    // example, an initialCellPower of 3 gives 3 and 4.
                    cell.power = if (i == 0) 5 else 7
                } else {
                    cell.power = if (i == 0) initialCellPower else initialCellPower + 1
                }
            } else if (players.size == 3) {
                // 3-player start: randomized positions, default powers
                cell.power = initialCellPower
            } else {
                // other player counts: default powers
                cell.power = initialCellPower
            }
        }
        // Runs only after every start cell is set, and is skipped for duels even when crowded is
        // on.
        if (matchSettings.crowded && matchSettings.type !== MatchType.DUELS) {
            CrowdedPlacement.place(model, players, initialCellPower)
        }
    }

    /**
     * A coin flip keeps either the slice 0..1 or the slice 2..3; order within the slice is left to
     * the later shuffle.
     */
    fun List<Int>.shuffleHalves(): List<Int> {
        val shuffled: List<Int>
        if (random.nextBoolean()) {
            shuffled = CollectionUtils.slice(this, 0..1)
        } else {
            shuffled = CollectionUtils.slice(this, 2..3)
        }
        return shuffled
    }

    fun startCellOrder(model: FieldModel, players: Array<Player>): Array<Int> {
        var positions: List<Int> = ArrayUtils.asList(model.startPositions)
        if (players.size == 2) {
            positions = positions.shuffleHalves()
        } else if (players.size == 3) {
            positions = CollectionUtils.concat(positions.shuffleHalves(), CollectionUtils.rest(positions))
        } else if (players.size == 4) {
            // Four players take the first four positions; any other count keeps the whole list.
            positions = CollectionUtils.slice(positions, 0..3)
        }
        // a random comparator shuffles the order
        return CollectionUtils.sortedWith(positions, Comparator { _: Int, _: Int -> random.nextInt() }).toTypedArray()
    }
}
