/*
 * Shows, for one map tile, a strip of rows that let the player choose whether to attack or defend
 * it, and lets a team leader lock that choice for the whole team. updateTileInfo rebuilds the
 * strip from a MapTileInfo. It works out which attack and defend rows exist, which one is selected
 * and whether the overlay panel covers them, then reports the result through onOptionSelected.
 * Tapping a row calls selectOption and recolors the rows. The leader's popup lists the entries in
 * optionList and sends the chosen lock to the server, after which requestTileInfoUpdate receives
 * the changed tile.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.models.LockTeamOptionRequest
import com.garvirel.influence.backend.response.BattleOption
import com.garvirel.influence.backend.response.MyData
import ktx.graphics.copy
import kotlinx.coroutines.launch

/**
 * globalMap supplies the player's data and team cell colors, and myTeam is the viewer's team.
 * requestTileInfoUpdate is called with a tile once a lock has been stored in it.
 */
class EventTileTargetSwitcher(
    private val globalMap: GlobalMap,
    private val myTeam: GlobalMapTeam,
    private val requestTileInfoUpdate: (MapTileInfo) -> Unit,
) : InfluenceScreenBase() {

    /**
     * Called with the chosen option and the team it sides with, or with nulls when nothing is
     * chosen. The default does nothing, so a listener must be assigned before the first
     * updateTileInfo to receive results.
     */
    var onOptionSelected: ((BattleOption?, GlobalMapTeam?) -> Unit) = { _, _ -> }
    private val backgroundBox: ColoredActor
    private val optionsList: AlignedChild
    private val noOptionsLabel: TextElement
    private val optionsPanel: TransitionGroup
    private val settingsButton: RegionImage

    private val myData: MyData = globalMap.myData

    private val optionList = mutableListOf<OptionWithExtras>() // Every option for the tile, also the ones hidden by a lock
    private val availableOptions = mutableSetOf<BattleOption>() // The options, that are available

    private var attackRow: BlackLabelView? = null
    private var defendRow: BlackLabelView? = null

    /**
     * Kept across refreshes so that showing the same tile again keeps the player's choice.
     * updateTileInfo clears it for another tile or when the option is no longer offered.
     */
    private var selectedOption: BattleOption? = null
    /**
     * Holds the public id of the tile whose last selection had a team, because updateTileInfo
     * passes tile.publicId as the text. It becomes null after a refresh with no selected team.
     */
    private var lastOptionText: String? = null

    private var lockedOption: BattleOption? = null // The option, that the team leader has locked

    init {
        setSize(Dimensions.width(screen), 90f)

        // Team color at 10% alpha. updateTileInfo and updateRowColors later replace it with the
        // selected team's tint.
        backgroundBox = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
            addTo(this@EventTileTargetSwitcher)
            color = TeamColors.colorFor(myTeam).copy(alpha = 0.1f)
            this@EventTileTargetSwitcher.addActor(this)
        }

        optionsList = AlignedChild(FlexArrangement.SPREAD_AROUND).apply {
            addTo(this@EventTileTargetSwitcher)
            arrange()
            this@EventTileTargetSwitcher.addActor(this)
        }

        noOptionsLabel = TextElement().apply {
            text = "No available options"
            font = Fonts.standardFont()
            color = TeamColors.colorFor(myTeam)
            setAlignment(Align.center)
            positionAt(
                this@EventTileTargetSwitcher.self.centerX(),
                this@EventTileTargetSwitcher.self.centerY()
            )
            updateLayout()
            this@EventTileTargetSwitcher.addActor(this)
        }

        // Starts hidden. updateTileInfo shows it over the rows when options are locked or none
        // exist, so a tap opens the lock popup or the locked message instead of choosing a row.
        optionsPanel = TransitionGroup().apply {
            addTo(this@EventTileTargetSwitcher.self)
            isVisible = false
            this@EventTileTargetSwitcher.addActor(this)
        }

        settingsButton = RegionImage().apply {
            val atlas = this@EventTileTargetSwitcher.atlas
            setRegion((atlas.region("globalmap/settings") ?: atlas.region(fallbackRegionName("globalmap/settings")))!!)
            setSize(40f, 40f)
            isVisible = myData.isTeamLeader
            color = TeamColors.colorFor(myTeam)

            x = this@EventTileTargetSwitcher.width - width - 20f
            y = this@EventTileTargetSwitcher.centeredY(height)
            this@EventTileTargetSwitcher.addActor(this)
        }

    }

    private fun selectOption(text: String, option: BattleOption?, team: GlobalMapTeam?) {
        selectedOption = option
        lastOptionText = if (team == null) null else text
        onOptionSelected(option, team)
    }

    /**
     * Discards all rows and any open popup before rebuilding, so no click handler from the
     * previous tile stays attached.
     */
    fun updateTileInfo(tileInfo: MapTileInfo) {
        optionsList.clearChildren()
        availableOptions.clear()
        optionList.clear()
        screen.hidePopup()
        // Example: after choosing on tile X, a refresh of X keeps the selection, while a refresh
        // of tile Y clears it.
        if (lastOptionText != tileInfo.publicId) {
            selectedOption = null
        }

        // Null means no lock. A lock of NONE makes both add methods return early, so no row
        // becomes available.
        lockedOption = tileInfo.tileData.battleOptions[myData.myTeamId]

        val attackerId = tileInfo.attackerTeam?.id
        // Joining an existing attack needs an attacker whose own stored option is not NONE.
        val canBeSupported =
            attackerId != null && tileInfo.tileData.battleOptions[attackerId] != BattleOption.NONE
        // Starting a fresh attack needs no current attacker, a cooldown of exactly 0 and my team
        // listed among the tile's enemies.
        val canBeAttackedByMe =
            attackerId == null && tileInfo.cooldown == 0 && tileInfo.enemies.contains(myData.myTeamId)

        // The defender is never offered an attack on its own tile. With no attacker, the row
        // attacks as myTeam.
        if ((canBeSupported || canBeAttackedByMe) && tileInfo.defenderTeam != myTeam) {
            addAttackOption(tileInfo, tileInfo.attackerTeam ?: myTeam)
        }

        val defenderId = tileInfo.defenderTeam?.id
        val canBeDefended =
            defenderId != null && tileInfo.tileData.battleOptions[defenderId] != BattleOption.NONE
        // My team gets no defend row when it is the attacker. The defender must exist and must not
        // have NONE stored.
        if (tileInfo.attackerTeam != myTeam && canBeDefended) {
            tileInfo.defenderTeam?.let { defenderTeam ->
                addDefendOption(tileInfo, defenderTeam)
            }
        }

        optionsList.arrange()

        // This drops a selection kept from an earlier refresh once it is no longer selectable.
        if (selectedOption !in availableOptions) {
            selectedOption = null
        }

        // Example: a lone defend row is preselected even when the defender is another team.
        if (selectedOption == null && availableOptions.size == 1) {
            selectedOption = availableOptions.first()
        }

        // The overlay stays hidden only when nothing is locked and at least one row exists.
        // Otherwise a leader's tap on it opens the lock popup and anyone else sees the locked
        // message.
        if (lockedOption == null && availableOptions.isNotEmpty()) {
            optionsPanel.isVisible = false
        } else {
            optionsPanel.onClick {
                if (myData.isTeamLeader) {
                    showLockPopup(tileInfo)
                } else {
                    showLockedMessage()
                }
            }
            optionsPanel.isVisible = true
        }

        settingsButton.onClick {
            showLockPopup(tileInfo)
        }

        // Visible exactly when neither add method made an option available, which includes a NONE
        // lock.
        noOptionsLabel.isVisible = availableOptions.isEmpty()

        noOptionsLabel.color = TeamColors.colorFor(tileInfo.defenderTeam ?: myTeam)

        // ATTACK maps to the same team that addAttackOption used, which is myTeam when there is no
        // attacker. The long-press handler is replaced with an empty one when no team is selected,
        // so no stale handler remains.
        val selectedTeam = when (selectedOption) {
            BattleOption.ATTACK -> tileInfo.attackerTeam ?: myTeam
            BattleOption.DEFEND -> tileInfo.defenderTeam
            else -> null
        }
        if (selectedTeam != null) {
            optionsPanel.onLongClick {
                TeamOptionDetails.show(screen, globalMap, selectedTeam, tileInfo)
            }
        } else {
            optionsPanel.onLongClick {}
        }

        val selectedColor = (selectedTeam ?: tileInfo.defenderTeam ?: myTeam)
        backgroundBox.color = TeamColors.colorFor(selectedColor).copy(alpha = 0.1f)

        // Reports even a null selection, so the listener learns when an earlier choice has
        // disappeared.
        selectOption(tileInfo.publicId, selectedOption, selectedTeam)
    }

    /**
     * Colors one row in the team color, turns the listed others neutral and retints the
     * background. Any of these rows may be null if this refresh did not build it.
     */
    private fun updateRowColors(on: BlackLabelView?, offs: Array<BlackLabelView?>, mainColor: Color) {
        on?.innerLabel {
            color = mainColor
        }
        for (off in offs) {
            off?.innerLabel {
                color = TeamColors.neutral()
            }
        }
        backgroundBox.color = mainColor.copy(alpha = 0.1f)
    }

    /**
     * Adds the option to attack the tile, either as my own team or on the side of the team that already attacks it.
     */
    private fun addAttackOption(tile: MapTileInfo, team: GlobalMapTeam) {

        val existingAttackerTeam = tile.attackerTeam

        // Example: with myTeam A and attacker B the text is "Help B"; with no attacker, or with A
        // itself attacking, it is "Attack as A".
        val buttonText = if (existingAttackerTeam != null && existingAttackerTeam != myTeam)
            "Help ${existingAttackerTeam.name}"
        else
            "Attack as ${myTeam.name}"
        val teamColor = TeamColors.colorFor(team)

        // Recorded before the lock check, so the leader's popup still lists this option while
        // another one is locked.
        optionList.add(OptionWithExtras(buttonText, BattleOption.ATTACK, teamColor))

        if (lockedOption != null && lockedOption != BattleOption.ATTACK) {
            return
        }

        availableOptions.add(BattleOption.ATTACK)
        // Preselected when it is the locked option, or when nothing is locked and the row attacks
        // as my own team. Joining another team's attack is not preselected.
        if (lockedOption == BattleOption.ATTACK || (lockedOption == null && team == myTeam)) {
            selectedOption = BattleOption.ATTACK
        }

        val panel = TransitionGroup()

        val labelView = BlackLabelView().apply {
            innerBox { setPaddingVertical(35f) }
            innerLabel {
                text = buttonText
                // Drawn in the team color unless a different option is already selected at this
                // point, which may be a selection kept from an earlier refresh.
                color =
                    if (selectedOption != null && selectedOption != BattleOption.ATTACK) TeamColors.neutral() else teamColor
            }
            onClick {
                selectOption(tile.publicId, BattleOption.ATTACK, team)
                updateRowColors(attackRow, arrayOf(defendRow), teamColor)

            }
            onLongClick {
                TeamOptionDetails.show(this@EventTileTargetSwitcher.screen, globalMap, team, tile)
            }
        }
        panel.addActor(labelView)
        panel.addTo(labelView)

        panel.place(labelView, TeamColors.fromCell(TeamColors.cellFor(globalMap, team.id, tile)))
        if (lockedOption == BattleOption.ATTACK) {
            panel.addBadge(labelView, "locked")
        }

        // Read by the defend row's click handler to gray this row. It is replaced on each refresh
        // that builds an attack row.
        attackRow = labelView
        optionsList.addActor(panel)

    }

    /**
     * Adds the option to help the defending team of the tile.
     */
    private fun addDefendOption(tile: MapTileInfo, team: GlobalMapTeam) {

        val buttonText = "Help ${team.name}"
        val teamColor = TeamColors.colorFor(team)

        optionList.add(OptionWithExtras(buttonText, BattleOption.DEFEND, teamColor))

        if (lockedOption != null && lockedOption != BattleOption.DEFEND) {
            return
        }

        availableOptions.add(BattleOption.DEFEND)
        if (lockedOption == BattleOption.DEFEND || (lockedOption == null && team == myTeam)) {
            selectedOption = BattleOption.DEFEND
        }

        val panel = TransitionGroup()

        val labelView = BlackLabelView().apply {
            innerBox { setPaddingVertical(35f) }
            innerLabel {
                text = buttonText
                // Attack rows are built first, so if attack was just preselected this row starts
                // out neutral.
                color =
                    if (selectedOption != null && selectedOption != BattleOption.DEFEND) TeamColors.neutral() else teamColor
            }
            onClick {
                selectOption(tile.publicId, BattleOption.DEFEND, team)
                updateRowColors(defendRow, arrayOf(attackRow), teamColor)
            }
            onLongClick {
                TeamOptionDetails.show(this@EventTileTargetSwitcher.screen, globalMap, team, tile)
            }
        }
        panel.addActor(labelView)
        panel.addTo(labelView)

        panel.place(labelView, TeamColors.fromCell(TeamColors.cellFor(globalMap, team.id, tile)))
        if (lockedOption == BattleOption.DEFEND) {
            panel.addBadge(labelView, "locked")
        }

        defendRow = labelView
        optionsList.addActor(panel)

    }

    /**
     * Builds the leader's lock popup. Each row sends its option as the team lock: NONE comes
     * first, and null comes last to lift the lock. While a request runs, the spinner takes the
     * place of the rows.
     */
    private fun showLockPopup(tile: MapTileInfo) {
        screen.showContentPopup(TeamColors.colorFor(myTeam)) {
            setSize(Dimensions.width(this@EventTileTargetSwitcher.screen), 500f)

            val title = TextElement().apply {
                text = "Manage your team options"
                setFont(Fonts.boldFont())
                color = TeamColors.colorFor(myTeam)
                setAlignment(Align.center)

                positionAt(this@showContentPopup.centerX(), this@showContentPopup.height - 40f)
                updateLayout()
                this@showContentPopup.addActor(this)
            }

            val leaderName = myData.myTeamName

            val description = TextElement().apply {
                text = """
                    You're the leader of your team $leaderName.
                    
                    You can give directions to your teammates by locking their attack/defend options.
                """.trimIndent()
                setFont(Fonts.italicFont())
                setAlignment(Align.center)

                setMaxWidth(Dimensions.width(this@EventTileTargetSwitcher.screen) - 100f)
                setIsWrapped(true)
                positionAt(this@showContentPopup.centerX(), this@showContentPopup.height - 120f)
                updateLayout()
                this@showContentPopup.addActor(this)

            }


            val spinner = TripleRingSpinner(90f).apply {
                isVisible = false
                prepare(this@EventTileTargetSwitcher.context)
                this@showContentPopup.addActor(this)
            }


            val options = PackedLayout(FlexArrangement.PACKED_CENTER).apply {
                y = 10f
                width = this@showContentPopup.width
                height = 350f
                // optionList holds every option from the last updateTileInfo, including those the
                // lock hides from the strip, so the leader can switch to any of them.
                createOptionRow(this, tile, BattleOption.NONE, "Do not participate", Color.BLACK, this, spinner)
                for (option in optionList) {
                    createOptionRow(this, tile, option.battleOption, option.title, option.color, this, spinner)
                }
                createOptionRow(this, tile, null, "Allow all (default)", Color.BLACK, this, spinner)
                arrange()
                this@showContentPopup.addActor(this)
            }

            val footer = TextElement().apply {
                text = "This lock lasts until the end of the current (or next) battle."
                setFont(Fonts.italicFont())
                setAlignment(Align.center)

                setMaxWidth(Dimensions.width(this@EventTileTargetSwitcher.screen))
                setIsWrapped(true)
                positionAt(this@showContentPopup.centerX(), 20f)
                updateLayout()
                this@showContentPopup.addActor(this)
            }
        }
    }

    private fun showLockedMessage() {
        val dialog = TextPopup(
            screen,
            """
                        The leader of your team ${myData.myTeamName} locked your options for this tile.
                        
                        You can't change the team to attack or defend.
                        
                        Chat with your team on discord to learn more.
                    """.trimIndent(),
            Fonts.standardFont(),
            TeamColors.colorFor(myTeam),
            autoDismiss = true,
            width = 440f,
        )
        screen.showDialog(dialog)
    }

    /**
     * Adds one centered, tappable row to parent and returns it. At every call here parent and
     * layoutParent are the same layout, which sendLockActionRequest also hides while waiting.
     */
    private fun createOptionRow(
        parent: TransitionGroup,
        tile: MapTileInfo,
        option: BattleOption?,
        optionText: String,
        optionColor: Color,
        layoutParent: TransitionGroup,
        spinner: TripleRingSpinner
    ): BlackLabelView {
        val optionRow = BlackLabelView().apply {
            innerBox { setPadding(15f) }
            innerLabel {
                text = optionText
                color = optionColor
            }
            x = layoutParent.centeredX(width)
            onClick {
                sendLockActionRequest(tile, option, layoutParent, spinner)
            }
            parent.addActor(this)
        }
        return optionRow
    }

    /**
     * Runs the lock call in the screen's coroutine scope, so the tap handler returns while the
     * request is still pending.
     */
    private fun sendLockActionRequest(
        tile: MapTileInfo,
        option: BattleOption?,
        parent: TransitionGroup,
        spinner: TripleRingSpinner
    ) {

        screen.scope.launch {
            try {
                parent.isVisible = false
                spinner.isVisible = true
                // Adds parent's own offset to its center so the spinner sits over the middle of
                // the hidden rows.
                spinner.positionAt(parent.x + parent.centerX(), parent.y + parent.centerY())
                spinner.startAnimation(TeamColors.colorFor(myTeam))

                // The local tile data is written only after the server accepts the lock, so a
                // failed request leaves it unchanged. A failure is logged and the rows come back.
                auth.globalMap.lockTeamOption(LockTeamOptionRequest(myData.myTeamId, tile.publicId, option))
                tile.tileData.battleOptions[myData.myTeamId] = option
                // The stored value becomes lockedOption on the next updateTileInfo. After success
                // this method leaves the rows hidden and the spinner visible; only the failure
                // branch restores them.
                requestTileInfoUpdate(tile)
            } catch (e: Throwable) {
                log("Failed to lock team option: $e")
                spinner.isVisible = false
                parent.isVisible = true
            }
        }
    }

    /**
     * One attack or defend choice with its button text and team color, kept so showLockPopup can
     * turn it into a lock row.
     */
    data class OptionWithExtras(
        val title: String,
        val battleOption: BattleOption,
        val color: Color,
    )
}
