/*
 * A human player in a duel whose turn is gathered here and passed to a TurnSender. Power spent by
 * auto mode is recorded per cell into persistentTurnData. When the power phase ends, or the match
 * ends in a win, sendTurn hands the stored turn to gameScreen and erases it. The power amount
 * comes from the duels calculator, and the phase may end only once all of it is spent. The powered
 * set marks cells touched in one auto pass; it is cleared after each pass and outside the power
 * phase.
 */
package com.garvirel.influence.model.player.duels

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.match.PowerData
import com.garvirel.influence.model.match.TurnData
import com.garvirel.influence.model.player.HumanPlayer
import com.garvirel.influence.model.player.PlayerColors
import com.garvirel.influence.model.player.PlayerType
import com.garvirel.influence.model.player.power.PowerCalculatorFactory

import unnamed.AssetRepository

class DuellistLocalPlayer(number: Int, colors: PlayerColors) : HumanPlayer(number, colors), DuellistPlayer {
    /**
     * The duels screen, which sends the turn to the server. Stays null until the screen sets it;
     * before then sendTurn does nothing.
     */
    var gameScreen: TurnSender? = null

    fun interface TurnSender {
        fun sendTurn(turnData: TurnData)
    }

    init {
        type = PlayerType.DuellistLocal
    }

    /**
     * This adds to the cell's running total, or starts the total at add when the cell has no entry
     * yet.
     */
    private fun addToMap(map: MutableMap<Int, Int>, cell: Int, add: Int) {
        if (map.containsKey(cell)) {
            map[cell] = map[cell]!! + add
        } else {
            map[cell] = add
        }
    }

    /**
     * Without a gameScreen nothing is sent and the turn data is kept; once sent, the data is
     * erased so a later call does not send it again.
     */
    private fun sendTurn() {
        gameScreen?.let { sender ->
            sender.sendTurn(
                persistentTurnData.turnData()
            )
            eraseTurnData()
        }
    }

    /**
     * During the power phase, auto mode spends any leftover power on each frame; leaving the phase
     * turns auto off and forgets which cells were powered.
     */
    override fun actLogic(delta: Float) {
        if (match.isInPowerPhase) {
            if (auto && hasPowerToDistribute()) {
                distributePowerAuto()
            }
        } else {
            auto = false
            clearPowered()
        }
    }

    override fun distributePowerAuto() {
        val map: MutableMap<Int, Int> = HashMap()
        while (hasPowerToDistribute()) {
            // The loop stops once every cell is powered or full, even if power is left. With no
            // cells it also stops before nextInt(0) would throw. For example, with 3 cells and one
            // full, the full cell is only marked, the other two get one power each, and then the
            // loop exits.
            if (powered.size == cells.size) {
                break
            }
            val cell: Cell = cells[rnd.nextInt(cells.size)]
            if (cell.isFull) {
                addPowered(cell.number)
                continue
            }
            // A cell is powered at most once per pass, so each map entry ends at 1.
            if (!isPowered(cell)) {
                field.powerCell(cell)

                addToMap(map, cell.number, 1)

                addPowered(cell.number)
            }
        }
        // Resetting the per-pass marks lets the next pass power the same cells again.
        clearPowered()
        // One PowerData per powered cell is appended to the pending turn that sendTurn will later
        // send.
        persistentTurnData.modify { turnData ->
            for (entry in map.entries) {
                turnData.powerData.add(
                    PowerData(
                        entry.key,
                        entry.value
                    )
                )
            }
        }
    }

    override fun onCellSelected(cell: Cell) {
        val owner = cell.owner
    }

    override fun onMatchEnd(won: Boolean) {
        super.onMatchEnd(won)
        // Only a winning end pushes the remaining turn data.
        if (won) {
            sendTurn()
        }
    }

    override fun onMatchStarted(match: Match) {
        super.onMatchStarted(match)
        // The biggest-area powers are refreshed only after the base start handling has run.
        match.updateBiggestAreaPowers()
    }

    override fun onPowerPhaseEnd() {
        super.onPowerPhaseEnd()
        AssetRepository.d(
            "duels3",
            "sendTurn from onPowerPhaseEnd"
        )
        sendTurn()
    }

    /**
     * The phase can end only after all power has been spent.
     */
    override fun readyToEndPowerPhase(): Boolean {
        return !hasPowerToDistribute()
    }

    override fun updatePowerToDistribute() {
        powerToDistribute = PowerCalculatorFactory.duels.calculate(this)
    }
}
