/*
 * StatusProvider holds the two HUD texts and rebuilds both from the Match on each update. Nothing
 * is kept between updates, and reset clears both lines to null.
 */
package unnamed

import com.garvirel.influence.model.MatchType
import com.garvirel.influence.model.match.Match

/**
 * The HUD's two lines of what to do now (WinWarnings.TurnStrings), read from the match on each
 * update.
 */
class StatusProvider {
    var primaryText: String? = null
        private set
    var secondaryText: String? = null
        private set

    fun reset() {
        primaryText = null
        secondaryText = null
    }

    fun update(match: Match) {
        val strings = WinWarnings.TurnStrings
        val current = match.pm.current()
        val color = current.colors.main.toString()
        // The first branch that matches wins. An ended match shows game over even on the
        // opponent's turn, and a non-human turn shows waiting even during the power phase or with
        // a cell selected.
        when {
            match.isEnded -> {
                primaryText = strings.gameOver()
                secondaryText = if (match.settings.type == MatchType.DUELS) strings.touchToOpenMenu() else strings.touchNewGame()
            }
            !match.pm.isHumanActing -> {
                primaryText = strings.waitForMove()
                secondaryText = null
            }
            match.isInPowerPhase -> {
                primaryText = strings.powerUpCells(color)
                secondaryText = null
            }
            match.fieldController.selectedCell != null -> {
                primaryText = strings.touchToAttack()
                secondaryText = strings.touchToEndAttack()
            }
            else -> {
                // When none of the current player's cells can attack, the player is sent to
                // powering cells instead of to choosing an attacker.
                primaryText = if (current.cells.any { it.canAttack() }) strings.touchOwnCell(color) else strings.selectCellPower()
                secondaryText = strings.touchToEndAttack()
            }
        }
    }
}
