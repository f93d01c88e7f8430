/*
 * Runs a test set's matches one after another and logs win statistics. start resets the state and
 * calls runFunc with the set's settings. The caller must report each finished match through
 * onMatchFinished, which records it and then starts the next run, or prints the report once
 * totalRuns runs are recorded. recordLoseTurn fills a per-run map of losing turns, which is
 * cleared at the start of each run. Players are named from their number and type, so the names
 * from matches match the names from the test set.
 */
package unnamed

import com.garvirel.influence.model.MatchResult
import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.Player
import com.garvirel.influence.model.player.PlayerType

class SimulationRunner(
    private val testSet: TestSet,
    val runFunc: (setts: MatchSettings) -> Unit
) {
    var completedRuns = 0
    var simulationStartTime = 0L
    var runStartTime = 0L
    /**
     * Read once at construction.
     */
    private val totalRuns = testSet.runCount()
    /**
     * Keyed by formatted player name and cleared in runNext, so it holds only the current run's
     * losers.
     */
    val loseTurns = mutableMapOf<String, Int>()
    val results = mutableListOf<RunResult>()

    fun start() {
        results.clear()

        AtlasUtils.log(this@SimulationRunner, "- - - - - - - - - -")
        AtlasUtils.log(this@SimulationRunner, "Simulation started - ${testSet.title()}")

        simulationStartTime = System.currentTimeMillis()
        completedRuns = 0
        runNext()
    }

    private fun runNext() {
        runStartTime = System.currentTimeMillis()
        loseTurns.clear()

        runFunc(testSet.settings())
    }

    fun isDone(): Boolean {
        return completedRuns >= totalRuns
    }

    fun onMatchFinished(match: Match?, result: MatchResult?) {
        // A null match or result is not counted, so the next runNext repeats the run and brings
        // totalRuns no closer.
        if (match != null && result != null) {
            recordResult(completedRuns, match, result)
            completedRuns++
        }

        if (!isDone()) runNext()
        else finish()
    }

    private fun finish() {
        val totalTime = (System.currentTimeMillis() - simulationStartTime) / 1000F

        printReport(totalTime)
        AtlasUtils.log(this@SimulationRunner, "Simulation finished $testSet")
    }

    fun recordResult(runIndex: Int, match: Match?, result: MatchResult?) {
        if (match == null) return
        if (result == null) return

        val players = match.pm.players
        var winner: Player? = null
        // The winner is the player with the most cells. Ties keep the earlier player, because only
        // a strictly larger count replaces it; e.g. cells 5, 7, 7 pick the second player.
        if (players.isNotEmpty()) {
            winner = players.first()
            var maxCells = winner.cells.size
            for (i in 1 until players.size) {
                val player = players[i]
                val playerCells = player.cells.size
                if (maxCells < playerCells) {
                    winner = player
                    maxCells = playerCells
                }
            }
        }
        // An empty player list gives the name no_winner.
        val winnerPcsName = winner?.let { player -> player.name() } ?: "no_winner"

        // toMap takes a snapshot of loseTurns, because runNext clears the map for the next run.
        val runResult = RunResult(winnerPcsName, result.turns, loseTurns.toMap())
        results.add(runResult)

        val duration = (System.currentTimeMillis() - runStartTime) / 1000F
        AtlasUtils.log(this@SimulationRunner, "-- run $runIndex ended in $duration = $runResult")
    }

    private fun printReport(totalTime: Float) {
        data class WinnerStats(var wins: Int, var turns: Int)
        data class LoserStats(var loses: Int, var turns: Int)

        // LinkedHashMap keeps the test set's player order; every recorded winner and loser name is
        // expected to be one of these keys.
        val playerWinStats = testSet.playerNames().associateWithTo(LinkedHashMap()) { WinnerStats(0, 0) }
        val playerLoseStats = testSet.playerNames().associateWithTo(LinkedHashMap()) { LoserStats(0, 0) }

        var turnsSum = 0
        var ignoredRuns = 0
        for (result in results) {
            playerWinStats[result.winner]!!.let { stats ->
                stats.wins++
                stats.turns += result.turn
            }
            for ((pcs, lostTurn) in result.playerToLostTurn) {
                playerLoseStats[pcs]!!.let { stats ->
                    stats.loses++
                    stats.turns += lostTurn
                }
            }

            // Runs of 40 turns or more are left out of the average turn count and counted as
            // ignored; e.g. turns 20, 30 and 50 average 25, with 1 ignored.
            if (result.turn < 40) turnsSum += result.turn
            else ignoredRuns++
        }
        AtlasUtils.log(this@SimulationRunner, "Avg. winners:")
        for (pcs in testSet.playerNames()) {
            // Win share is a percentage of all recorded runs; e.g. 3 wins in 12 runs prints 25.0%.
            playerWinStats[pcs]!!.let { stats ->
                AtlasUtils.log(this@SimulationRunner,
                    "-- $pcs: ${stats.wins * 100F/results.size}% " +
                            "(avg. turns: ${stats.turns.toFloat()/stats.wins}), " +
                            "avg. lose turns: ${playerLoseStats[pcs]!!.let { it.turns / it.loses.toFloat() }}"
                )
            }
        }
        AtlasUtils.log(this@SimulationRunner, "Avg. turns: ${turnsSum.toFloat()/(results.size-ignoredRuns)} " +
                "(ignored $ignoredRuns)"
        )
        // Divides the whole simulation time, from start to finish, by the number of recorded runs.
        AtlasUtils.log(this@SimulationRunner, "Avg. time: ${totalTime/results.size} seconds")
        AtlasUtils.log(this@SimulationRunner, "Total time: $totalTime seconds")
    }

    data class RunResult(
        val winner: String,
        val turn: Int,
        val playerToLostTurn: Map<String, Int>
    )

    private fun Player.name(): String {
        return formatName(number, type)
    }

    /**
     * Maps each (number, type) pair in the settings' players to its formatted name, in settings
     * order.
     */
    private fun TestSet.playerNames(): List<String> {
        return settings().players.map { (num, type) ->
            formatName(num, type)
        }
    }

    /**
     * Stores the current match turn under the player's name; a second call for the same player
     * overwrites the first.
     */
    fun recordLoseTurn(player: Player, match: Match) {
        loseTurns[player.name()] = match.turn
    }

    private fun formatName(number: Int, type: PlayerType): String {
        // E.g. player 2 with a type named X becomes [2]X.
        return "[${number}]${type.name}"
    }

    companion object
}
