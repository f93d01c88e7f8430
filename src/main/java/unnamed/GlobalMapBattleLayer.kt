/*
 * Builds the strip of battle controls for a selected map tile: a translucent tinted backdrop under
 * a container whose children are replaced on every showTileOutcome call. showTileOutcome picks one
 * of three views: a no-IP message, one tap box per IP stake, or a tile notice. Tapping a stake
 * swaps the boxes for a spinner and then reports the tile, side and amount through
 * onTileBattleSelected. The style objects and label setters are small functions handed to
 * BlackLabelView to pad its box and set its text and colour.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.response.BattleOption
import ktx.graphics.copy

class GlobalMapBattleLayer(
        val globalMap: GlobalMap) : InfluenceScreenBase() {

    /**
     * Defaults to a do-nothing handler, so tapping a stake before a caller assigns one only shows
     * the spinner.
     */
    var onTileBattleSelected: (MapTileInfo, BattleOption, Int) -> Unit = NoOpTileAction
    private object NoOpTileAction : (MapTileInfo, BattleOption, Int) -> Unit {
        override fun invoke(tileInfo: MapTileInfo, option: BattleOption, amount: Int) {
        }
    }

    companion object {
        /**
         * Stakes in ascending order; showJoinOptions walks them in this order and stops at the
         * first one that reaches the player's IP.
         */
        private val IP_THRESHOLDS = listOf(5000, 25000, 100000, 500000)
    }

    private val tipBox: ColoredActor
    private val container: AlignedChild

    init {
        // The 90 height equals the 90 square that the spinner group takes after a stake is tapped.
        resize(LayoutHelper.widthOf(screen), 90f)

        // Starts at alpha 0.3; every show method recolours it with its team colour at alpha 0.1.
        tipBox = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).also {
            it.matchSize(this@GlobalMapBattleLayer)
            it.setColor(Theme.colors().background().copy(alpha = 0.3f))
            addActor(it)
        }

        val anchor = FlexArrangement.SPREAD_AROUND
        container = AlignedChild(anchor).also {
            it.matchSize(this@GlobalMapBattleLayer)
            it.arrange()
            addActor(it)
        }
    }

    fun isBlocked(tileInfo: MapTileInfo): Boolean {
        // True when the battle options stored for the player's own team on this tile are NONE.
        return tileInfo.tileData.battleOptions[tileInfo.myTeamId] == BattleOption.NONE
    }

    fun isNoHelpRequested(tileInfo: MapTileInfo): Boolean {
        // True only when the tile has an attacker, the player is on neither side, and both the
        // attacker and the defender have NONE as their option.
        return tileInfo.tileData.attackerTeam != null &&
                tileInfo.tileData.attackerTeam != tileInfo.myTeamId &&
                tileInfo.tileData.defenderTeam != tileInfo.myTeamId &&
                tileInfo.tileData.battleOptions[tileInfo.tileData.attackerTeam] == BattleOption.NONE &&
                tileInfo.tileData.battleOptions[tileInfo.tileData.defenderTeam] == BattleOption.NONE
    }

    /**
     * A side is treated as picked only when bo and team are both non-null; otherwise the tile
     * notice is shown, and a picked side with zero IP gets the no-IP message instead of stakes.
     */
    fun showTileOutcome(tileInfo: MapTileInfo, bo: BattleOption?, team: GlobalMapTeam?, myIp: Int) {
        // Every show method only adds children, so clearing here keeps a single view on screen.
        container.clearChildren()
        if (bo != null && team != null) {
            if (myIp == 0) {
                showNoIpMessage(teamColor(team))
            } else {
                showJoinOptions(tileInfo, team, bo, myIp)
            }
        } else {
            showTileNotice(tileInfo)
        }
    }

    fun showNoIpMessage(bgColor: Color) {
        tipBox.setColor(bgColor.copy(alpha = 0.1f))
        container.addActor(BlackLabelView().also {
            it.updateContainer(SpendBoxStyle)
            it.updateLabel(SpendMessageLabel("You don't have any IP to spend, go play some games!", bgColor))
            it.onTap {
                view.navigator.navigateTo(Screen.RulesScreen)
            }
        })
    }

    fun showTileNotice(tileInfo: MapTileInfo) {
        val bgColor = teamColor(tileInfo.defenderTeam)
        tipBox.setColor(bgColor.copy(alpha = 0.1f))

        // Order matters: a tile blocked for the player reports the block even when both sides also
        // asked for no help.
        val noticeMessage = when {
            isBlocked(tileInfo) -> "Your team leader blocked this tile."
            isNoHelpRequested(tileInfo) -> "Both teams requested no help."
            else -> "^^ Pick a side to join the battle! ^^"
        }

        container.addActor(BlackLabelView().also { box ->
            box.updateContainer(ToggleBoxStyle)
            box.updateLabel(ReasonLabelSetter(noticeMessage, bgColor))
        })
    }

    fun showJoinOptions(tileInfo: MapTileInfo, joinTeam: GlobalMapTeam, attackerSide: BattleOption, maxIp: Int) {
        val bgColor = teamColor(joinTeam)
        tipBox.setColor(bgColor.copy(alpha = 0.1f))

        for (threshold in IP_THRESHOLDS) {
            // With maxIp 30000 this yields boxes for 5000, 25000 and 30000, the last capped at
            // maxIp, after which the loop breaks; with exactly 25000 it yields 5000 and 25000.
            val ipAmount = if (maxIp >= threshold) threshold else maxIp

            container.addActor(TransitionGroup().also { group ->
                val box = BlackLabelView().also {
                    it.updateContainer(JoinBoxStyle)
                    it.updateLabel(IpGainLabelSetter(ipAmount, bgColor))
                    it.onTap {
                        // Removing the stake boxes before reporting means they can't be tapped
                        // again while the spinner shows.
                        container.clearChildren()
                        container.addActor(TransitionGroup().also { t ->
                            t.setSquareSize(90f)
                            val spinner = TripleRingSpinner(65f).also { s ->
                                s.centerAt(45f, 45f)
                                s.setColors(bgColor, bgColor, bgColor)
                                s.startAnimation(screen.config)
                            }
                            t.addActor(spinner)
                        })
                        onTileBattleSelected(tileInfo, attackerSide, ipAmount)
                    }
                }
                group.addActor(box)
                group.matchSize(box)
                // ipRate gives the change per staked IP for joinTeam on this tile; a rate of 0.5
                // with 5000 IP gives 2500, shown as "+" plus the formatted value.
                val resourceChange = ipRate(globalMap, joinTeam.id, tileInfo) * ipAmount
                // Zero gets no sign and negatives keep the minus from toInt; only negatives get
                // negativeIpColor, and the colour passed is null otherwise.
                val sign = if (resourceChange > 0) "+" else ""
                val changeText = "$sign${resourceChange.toInt().formatThousands()} IP"
                val changeColor = if (resourceChange < 0) negativeIpColor() else null
                attachChangeLabel(group, box, changeText, changeColor)
            })

            // No larger options once the available IP is covered
            if (maxIp <= threshold) break
        }
    }

    object SpendBoxStyle : (Box) -> Unit {
        override fun invoke(box: Box) {
            box.padding(35f)
        }
    }

    class SpendMessageLabel(private val text: String, private val color: Color) : (TextElement) -> Unit {
        override fun invoke(label: TextElement) {
            label.setText(text)
            label.setColor(color)
        }
    }

    object ToggleBoxStyle : (Box) -> Unit {
        override fun invoke(box: Box) {
            box.padding(35f)
        }
    }

    class ReasonLabelSetter(private val text: String, private val color: Color) : (TextElement) -> Unit {
        override fun invoke(label: TextElement) {
            label.setText(text)
            label.setColor(color)
        }
    }

    object JoinBoxStyle : (Box) -> Unit {
        override fun invoke(box: Box) {
            box.padding(35f)
        }
    }

    /**
     * Always shows a plus sign with the raw stake, while the change label beside it shows the
     * rate-scaled amount.
     */
    class IpGainLabelSetter(private val ip: Int, private val color: Color) : (TextElement) -> Unit {
        override fun invoke(label: TextElement) {
            val value = "+ ${ip.formatThousands()} IP"
            label.setText(value)
            label.setColor(color)
        }
    }
}
