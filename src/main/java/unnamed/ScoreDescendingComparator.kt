/*
 * Orders team-score pairs highest score first by swapping compareValues arguments.
 */
package unnamed

import com.garvirel.influence.backend.models.GlobalMapTeam

class ScoreDescendingComparator : Comparator<Pair<GlobalMapTeam, Int>> {
    override fun compare(o1: Pair<GlobalMapTeam, Int>, o2: Pair<GlobalMapTeam, Int>) =
        compareValues(o2.second, o1.second)
}
