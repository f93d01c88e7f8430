/*
 * Derives a map tile's display state from raw TileData as seen by the team myTeamId: parsed battle
 * points, resolved teams, summed scores and a status. Every property is computed once, during
 * construction, in declaration order. This is why combinedScores and strongestTeam can call
 * methods that read only tileData. battleShare and computeBonus are called later with a battle
 * option, or with neighboring tiles and rules. EMPTY carries default TileData, no enemies and a
 * blank team id.
 */
package unnamed

import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.response.BattleOption
import com.garvirel.influence.backend.response.GlobalMapRules
import com.garvirel.influence.backend.response.TileData
import com.garvirel.influence.backend.response.TileStatus
import com.garvirel.influence.backend.response.score

data class MapTileInfo(
    val publicId: String,
    val enemies: Set<String>,
    val tileData: TileData,
    val myTeamId: String,
) {
    companion object {
        val EMPTY: MapTileInfo = MapTileInfo("WRONG_ID", emptySet(), TileData(), "")
    }

    /**
     * A battleScore of "12:7" gives attackerPoints 12 and defenderPoints 7; a missing or
     * non-numeric part becomes 0.
     */
    private val battleScoreParts: List<String>? = tileData.battleScore?.split(":")

    val attackerPoints: Int = battleScoreParts?.getOrNull(0)?.toIntOrNull() ?: 0
    val defenderPoints: Int = battleScoreParts?.getOrNull(1)?.toIntOrNull() ?: 0

    val attackerTeam: GlobalMapTeam? = tileData.attackerTeam?.let { TeamRegistry.findTeam(it) }
    val defenderTeam: GlobalMapTeam? = tileData.defenderTeam?.let { TeamRegistry.findTeam(it) }

    val attackerTotal: Int = tileData.attackerScore?.score().orZero()
    val defenderTotal: Int = tileData.defenderScore?.score().orZero()

    /**
     * Filled by a method call during construction, and battleShare reads it as the denominator.
     */
    val combinedScores = combineScores()

    val cooldown: Int = tileData.cooldowns[myTeamId].orZero()
    val baseStatus = if (attackerTeam != null) TileStatus.ATTACKED else TileStatus.IDLE
    /**
     * Order decides ties: a team fighting on this tile counts as ATTACKED even while on cooldown,
     * and cooldown only overrides the TARGET cases. A tile my team defends with no attacker is a
     * TARGET only when enemies is non-empty.
     */
    val status = when {
        attackerTeam?.id == myTeamId -> TileStatus.ATTACKED
        attackerTeam != null && defenderTeam?.id == myTeamId -> TileStatus.ATTACKED
        cooldown > 0 -> TileStatus.COOLDOWN
        attackerTeam == null && defenderTeam?.id == myTeamId && enemies.isNotEmpty() -> TileStatus.TARGET
        attackerTeam == null && enemies.contains(myTeamId) -> TileStatus.TARGET
        else -> TileStatus.IDLE
    }

    /**
     * Ties go to the defender, and a null pick also falls back to defenderTeam; a total of 5
     * against 3 with no resolved attacker team still yields defenderTeam.
     */
    val dominantTeam = when {
        attackerTotal > defenderTotal -> attackerTeam
        else -> defenderTeam
    } ?: defenderTeam

    /**
     * Same rule as dominantTeam, but it compares battle points instead of score totals.
     */
    val ownerTeam = when {
        attackerPoints > defenderPoints -> attackerTeam
        else -> defenderTeam
    } ?: defenderTeam

    fun findTopTeamId(): String? {
        val topAttackerEntry = tileData.attackerScore?.maxByOrNull { it.value }
        val topDefenderEntry = tileData.defenderScore?.maxByOrNull { it.value }

        return when {
            // The top attacker entry wins only when it is strictly greater than the top defender
            // value, which counts as 0 when absent; with no scores at all, it falls back to the
            // team ids and prefers the defender.
            topAttackerEntry != null && topAttackerEntry.value > topDefenderEntry?.value.orZero() -> topAttackerEntry.key
            topDefenderEntry != null -> topDefenderEntry.key
            else -> tileData.defenderTeam ?: tileData.attackerTeam
        }
    }

    val strongestTeam: GlobalMapTeam? = findTopTeamId()?.let { TeamRegistry.findTeam(it) }

    fun battleShare(battleOption: BattleOption): Float {
        // The sum is floored at 1, so a tile with no scores yields 0 rather than dividing by zero.
        val maximum = combinedScores.values.sum().coerceAtLeast(1)
        return when (battleOption) {
            BattleOption.ATTACK -> attackerTotal
            BattleOption.DEFEND -> defenderTotal
            BattleOption.NONE -> 0
        }.let {
            it.toFloat() / maximum
        }
    }

    fun computeBonus(
        chosenTeamId: String,
        neighbors: List<MapTileInfo>,
        rules: GlobalMapRules,
    ): Float {
        // Allies are neighboring tiles defended by the chosen team. The defender gets the base
        // bonus plus the adjacency bonus per ally. An attacker with no allies gets the distant
        // bonus; with 2 allies it gets 2 × adjacencyAttackBonus and no base.
        val allies = neighbors.count { it.tileData.defenderTeam == chosenTeamId }
        return when (chosenTeamId) {
            tileData.defenderTeam -> rules.baseDefenceBonus + rules.adjacencyDefenceBonus * allies
            else -> when (allies) {
                0 -> rules.baseDistantAttackBonus
                else -> rules.adjacencyAttackBonus * allies
            }
        }
    }

    fun combineScores(): Map<String, Int> {
        val attackerScore = tileData.attackerScore
        val defenderScore = tileData.defenderScore
        val combined = mutableMapOf<String, Int>()
        // A team present in both maps has its attacker and defender values summed.
        attackerScore?.forEach { (teamId, value) -> combined[teamId] = combined[teamId].orZero() + value }
        defenderScore?.forEach { (teamId, value) -> combined[teamId] = combined[teamId].orZero() + value }
        return combined
    }
}
