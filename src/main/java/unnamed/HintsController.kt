/*
 * Builds hint messages and queues them on a HintQueue wrapped around the given drawer. Each show
 * method formats its text through HintTypes, may attach a drawable found under a primary name or
 * else under its fallbackName, and submits a Hint. The battle odds and hold hints are gated by the
 * enableHintPanel setting, and the two hold hints also by counters saved in Settings. Star hints
 * carry the tag "stars", so a new star hint first removes the previous one. The battle odds hint
 * clears the whole queue before it is added.
 */
package unnamed

import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.player.Player

class HintsController(hintsDrawer: ExpandableMenu) {

    companion object {
        /**
         * Cap on how many times each hold hint appears, checked against counters that are saved in
         * Settings after each increment.
         */
        private const val MIN_HINT_SHOW_COUNT = 3
    }

    /**
     * Every hint this controller produces goes through this queue.
     */
    val hintsPanel = HintQueue(hintsDrawer)

    /**
     * Clears every queued hint first, so only the current odds remain; the calculator result is
     * scaled by 100 and truncated, e.g. 0.756 gives 75.
     */
    fun showBattleOddsHint(attack: Cell, defense: Cell, calculator: OddsCalculator) {
        if (GameHolder.settings().enableHintPanel) {
            val attackPower = attack.power
            val defensePower = defense.power
            hintsPanel.clearHints()
            hintsPanel.submitHint(
                Hint(
                    text = HintTypes.battleOdds(
                        attackPower,
                        defensePower,
                        (calculator.calculate(attack, defense) * 100).toInt()
                    ),
                    direction = HintDirection.UP
                )
            )
        }
    }

    fun showChancesHint() {
        val settings = Settings.get()
        // The hint shows while the counter is 0, 1 or 2; it is incremented and saved before
        // submitting, so once it reaches 3 later calls do nothing.
        if (settings.enableHintPanel && settings.holdForChancesHintCounter < MIN_HINT_SHOW_COUNT) {
            Settings.get().holdForChancesHintCounter++
            Settings.save()
            hintsPanel.submitHint(Hint(text = HintTypes.chances()))
        }
    }

    fun showFillHint() {
        val settings = Settings.get()
        // Same gating as showChancesHint, but with a separate counter for the fill hint.
        if (settings.enableHintPanel && settings.holdToFillHintCounter < MIN_HINT_SHOW_COUNT) {
            Settings.get().holdToFillHintCounter++
            Settings.save()
            hintsPanel.submitHint(Hint(text = HintTypes.fill()))
        }
    }

    /**
     * Names come from the main color's string form and the name registered for the player type;
     * the April Fools check switches both the text and the image.
     */
    fun showPlayerLostHint(resources: ResourceRegistry, lostPlayer: Player) {
        val colorName = lostPlayer.mainColor.toString()
        val type = lostPlayer.type
        val typeName = PlayerNames.getNameFor(type)
        if (Holidays.isAprilFools()) {
            // The drawable is looked up by name, then by fallbackName; if both are missing, the !!
            // throws a NullPointerException, and every drawable lookup below follows the same
            // pattern.
            hintsPanel.submitHint(
                Hint(
                    text = HintTypes.playerLostApril(colorName, typeName),
                    drawable = (findDrawable(resources, "hints/player_lost_april")
                        ?: findDrawable(resources, fallbackName("hints/player_lost_april")))!!
                )
            )
        } else {
            hintsPanel.submitHint(
                Hint(
                    text = HintTypes.playerLost(colorName, typeName),
                    drawable = (findDrawable(resources, "hints/player_lost")
                        ?: findDrawable(resources, fallbackName("hints/player_lost")))!!
                )
            )
        }
    }

    fun showJoinForcesHint(resources: ResourceRegistry, left: Player, joined: Player) {
        val leftColorName = left.mainColor.toString()
        val leftType = left.type
        val leftTypeName = PlayerNames.getNameFor(leftType)
        val joinedColorName = joined.mainColor.toString()
        val joinedType = joined.type
        val joinedTypeName = PlayerNames.getNameFor(joinedType)
        // Passes 4f as deltaDelay; the other hints leave it at the Hint default.
        hintsPanel.submitHint(
            Hint(
                text = HintTypes.joinForces(leftColorName, leftTypeName, joinedColorName, joinedTypeName),
                drawable = (findDrawable(resources, "hints/join_forces")
                    ?: findDrawable(resources, fallbackName("hints/join_forces")))!!,
                deltaDelay = 4f
            )
        )
    }

    fun showGreysFirstHint(resources: ResourceRegistry) {
        hintsPanel.submitHint(
            Hint(
                text = HintTypes.greysFirst(),
                drawable = (findDrawable(resources, "hints/greys_first")
                    ?: findDrawable(resources, fallbackName("hints/greys_first")))!!
            )
        )
    }

    fun showGrayStarsHint(resources: ResourceRegistry, starCount: Int) {
        // Removes any earlier hint tagged "stars", so this one replaces it rather than queueing
        // behind it.
        hintsPanel.removeHints { it.tag == "stars" }
        hintsPanel.submitHint(
            Hint(
                text = HintTypes.grayStarsText(starCount),
                color = AuthorColors.grayStar,
                drawable = (findDrawable(resources, "hints/grayBigStar")
                    ?: findDrawable(resources, fallbackName("hints/grayBigStar")))!!,
                tag = "stars"
            )
        )
    }

    fun showYellowStarsHint(resources: ResourceRegistry, filled: Int, total: Int) {
        // Uses the same tag as the gray variant, so gray and yellow star hints also replace each
        // other.
        hintsPanel.removeHints { it.tag == "stars" }
        hintsPanel.submitHint(
            Hint(
                text = HintTypes.yellowStarsText(filled, total),
                color = AuthorColors.yellowStar,
                drawable = (findDrawable(resources, "hints/yellowBigStar")
                    ?: findDrawable(resources, fallbackName("hints/yellowBigStar")))!!,
                tag = "stars"
            )
        )
    }
}
