/*
 * Shows the details of one global-map tile: its id, defending and dominant teams, power stats, an
 * attack or cooldown timer, target choice, battle options and status. The constructor builds a
 * 500-unit-high column of child widgets once and keeps references to the parts that change.
 * updateTile later rewrites those parts from a MapTileInfo and reconnects the callbacks that link
 * the target switcher, the battle layer and the global map. Picking a tile in the switcher calls
 * updateTile again with that tile. The best-team corner opens a popup listing attacker and
 * defender scores for the tile shown.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Touchable

import com.garvirel.influence.backend.models.GlobalMapTeam
import com.garvirel.influence.backend.response.GlobalMapRules
import kotlin.math.max
import com.badlogic.gdx.utils.Align

class TileInfoPanel(
    private val globalMap: GlobalMap,
    private val myTeam: GlobalMapTeam
) : InfluenceScreenBase() {

    /**
     * These widgets are created once in init; updateTile changes only their text, colors,
     * visibility and callbacks.
     */
    private lateinit var tileId: TextElement
    private lateinit var team: TextElement
    private lateinit var owner: TextElement
    /**
     * Assigned once in init; updateTile recolors it with the defender's team color.
     */
    private val border: RegionImage
    var tileSelected = false
    private lateinit var ipBar: TileInfoPanel2
    private lateinit var attackScore: TextElement
    private lateinit var defendScore: TextElement
    /**
     * The last tile passed to updateTile; it is null until the first update and can only be set
     * from inside this class.
     */
    var currentTile: MapTileInfo? = null
        private set
    private lateinit var timer: TimerLabel
    private lateinit var cyclesLeft: TextElement
    private lateinit var target: TileTargetSwitcher
    private lateinit var clicker: GlobalMapBattleLayer
    private lateinit var status: TileStatusPanel
    /**
     * A clear touch target over the best-team box; its touch action is replaced on each update so
     * the popup shows the current tile's scores.
     */
    private lateinit var bestTeamOverlay: ColoredActor
    private lateinit var infoPanel: FrameGroup

    init {
        // The width comes from LayoutHelper.heightOf(screen) and the height is fixed at 500; the
        // border and best-team box positions below depend on that 500.
        setFrameSize(LayoutHelper.heightOf(screen), 500f)

        val background = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
        background.color = PanelColors.background()
        background.matchSizeOf(this)
        addActor(background)

        val borderImage = RegionImage()
        // The border is looked up under its plain name, then under alternateRegionName; the !!
        // throws if both lookups return null.
        val borderRegion = atlas.findRegionOrNull("border_bottom")
            ?: atlas.findRegionOrNull(alternateRegionName("border_bottom"))
        borderImage.region = borderRegion!!
        // Rotating 180 degrees about the centered origin flips the bottom-border art, and its y
        // puts its top edge at the panel's 500-unit height.
        borderImage.centerOrigin()
        borderImage.rotation = 180f
        borderImage.y = 500f - regionHeight(borderImage.region)
        addActor(borderImage)
        border = borderImage

        // Rows are stacked from the top with SizedBox spacers between them, and layout() runs only
        // after every row has been added.
        val column = FlexColumn(FlexMode.PACKED_START)
        column.matchSizeOf(this)
        column.addActor(SizedBox(20f))

        // tile id & controlled by
        val headerRow = FrameGroup()
        val tileIdTitle = TextElement()
        tileIdTitle.text = "Tile ID"
        tileIdTitle.fontSource = Fonts.textStyle()
        tileIdTitle.x = 20f
        tileIdTitle.setAlignment(Align.left)
        tileIdTitle.update()
        headerRow.addActor(tileIdTitle)
        val controlledByTitle = TextElement()
        controlledByTitle.text = "controlled by"
        controlledByTitle.fontSource = Fonts.textStyle()
        // The title and the team value below use the same centerX, so the team name sits under
        // "controlled by".
        controlledByTitle.x = LayoutHelper.centerX(screen)
        controlledByTitle.setAlignment(Align.center)
        controlledByTitle.update()
        headerRow.addActor(controlledByTitle)
        column.addActor(headerRow)
        column.addActor(SizedBox(20f))

        val valueRow = FrameGroup()
        val tileIdValue = TextElement()
        // This placeholder stays until updateTile supplies the tile's public id.
        tileIdValue.text = "---"
        tileIdValue.fontSource = Fonts.textStyle()
        tileIdValue.x = 20f
        tileIdValue.setAlignment(Align.topLeft)
        tileIdValue.update()
        valueRow.addActor(tileIdValue)
        tileId = tileIdValue
        val teamValue = TextElement()
        teamValue.text = "---"
        teamValue.fontSource = Fonts.boldTextStyle()
        teamValue.x = LayoutHelper.centerX(screen)
        teamValue.setAlignment(teamValue.labelAlign)
        teamValue.update()
        valueRow.addActor(teamValue)
        team = teamValue
        column.addActor(valueRow)
        column.addActor(SizedBox(30f))

        // power stats
        val rules: GlobalMapRules = globalMap.rules
        // This panel receives the map rules once here and each tile through updateTile.
        val ipPanel = TileInfoPanel2(rules)
        column.addActor(ipPanel)
        ipBar = ipPanel
        column.addActor(SizedBox(10f))

        // cooldown or conquered timer
        val cooldownRow = FrameGroup()
        cooldownRow.x = 20f
        // The row is 40 units narrower than the panel, which gives 20 units of margin on each side
        // to match its x of 20.
        cooldownRow.setFrameSize(LayoutHelper.heightOf(screen) - 40f, 20f)
        val attackLabel = TextElement()
        attackLabel.x = 0f
        attackLabel.text = "ON COOLDOWN"
        attackLabel.fontSource = Fonts.textStyle()
        attackLabel.color = ColorPalette2.secondaryText()
        attackLabel.setAlignment(Align.bottomLeft)
        attackLabel.update()
        cooldownRow.addActor(attackLabel)
        attackScore = attackLabel
        val timerLabel = TimerLabel()
        // The first countdown uses the cycle's time left; updateTile replaces it with an end time
        // for the specific tile.
        timerLabel.time = globalMap.cycleData.timeLeft
        timerLabel.color = Color.WHITE
        timerLabel.start()
        timerLabel.x = cooldownRow.centerXFor(timerLabel.width)
        timerLabel.y = 6f
        cooldownRow.addActor(timerLabel)
        timer = timerLabel
        val cyclesLabel = TextElement()
        cyclesLabel.text = "0 cycles left"
        cyclesLabel.fontSource = Fonts.textStyle()
        cyclesLabel.color = ColorPalette2.secondaryText()
        cyclesLabel.setAlignment(cyclesLabel.lineAlign)
        cyclesLabel.x = cooldownRow.midX()
        cyclesLabel.update()
        cooldownRow.addActor(cyclesLabel)
        cyclesLeft = cyclesLabel
        val defendLabel = TextElement()
        defendLabel.text = "Defended by ---"
        defendLabel.fontSource = Fonts.textStyle()
        defendLabel.color = ColorPalette2.secondaryText()
        defendLabel.setAlignment(Align.bottomRight)
        // With x at the row's right edge and bottomRight alignment, the defender text stays flush
        // with the right margin.
        defendLabel.x = cooldownRow.width
        defendLabel.update()
        cooldownRow.addActor(defendLabel)
        defendScore = defendLabel
        column.addActor(cooldownRow)
        infoPanel = cooldownRow
        column.addActor(SizedBox(20f))

        // next target
        val targetSwitcher = TileTargetSwitcher(globalMap, myTeam) { click: MapTileInfo ->
            updateTile(globalMap.remainingCycleTime, click)
        }
        // Picking a tile in the switcher re-runs updateTile from the cycle's remaining time.
        column.addActor(targetSwitcher)
        target = targetSwitcher
        column.addActor(SizedBox(10f))
        // Its tile-battle callback is set in updateTile, where it forwards spent IP to
        // globalMap.onSpentIp.
        val battleLayer = GlobalMapBattleLayer(globalMap)
        column.addActor(battleLayer)
        clicker = battleLayer
        column.addActor(SizedBox(20f))
        val statusPanel = TileStatusPanel(myTeam)
        column.addActor(statusPanel)
        status = statusPanel
        column.layout()
        addActor(column)

        val bestTeamBox = FrameGroup()
        bestTeamBox.setFrameSize(150f, 70f)
        // Pins the 150x70 box to the panel's top-right corner: x is the panel width minus 150, and
        // y is 500 - 70 = 430.
        bestTeamBox.placeAt(LayoutHelper.heightOf(screen) - bestTeamBox.width, 500f - bestTeamBox.height)
        val chevron = RegionImage()
        val chevronRegion = atlas.findRegionOrNull("globalmap/chevron_right")
            ?: atlas.findRegionOrNull(alternateRegionName("globalmap/chevron_right"))
        chevron.region = chevronRegion!!
        chevron.setFrameSize(36f, 36f)
        chevron.placeAt(bestTeamBox.width - chevron.width, bestTeamBox.centerYFor(chevron.height))
        // to prevent triggering touch action
        chevron.touchable = Touchable.disabled
        bestTeamBox.addActor(chevron)
        val bestTeamTitle = TextElement()
        bestTeamTitle.text = "best team"
        bestTeamTitle.fontSource = Fonts.textStyle()
        // The title and the value are right-aligned 10 units left of the chevron, at y 70 - 20 =
        // 50 and 70 - 40 = 30 within the box.
        bestTeamTitle.placeAt(bestTeamBox.width - 10f - chevron.width, bestTeamBox.height - 20f)
        bestTeamTitle.setAlignment(Align.right)
        // to prevent triggering touch action
        bestTeamTitle.touchable = Touchable.disabled
        bestTeamTitle.update()
        bestTeamBox.addActor(bestTeamTitle)
        val bestTeamValue = TextElement()
        bestTeamValue.text = "---"
        bestTeamValue.fontSource = Fonts.textStyle()
        bestTeamValue.placeAt(bestTeamBox.width - 10f - chevron.width, bestTeamBox.height - 40f)
        bestTeamValue.setAlignment(Align.topRight)
        bestTeamValue.update()
        bestTeamBox.addActor(bestTeamValue)
        owner = bestTeamValue

        // transparent layer that catches touches on the best team area
        val bestTeamTouchArea = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
        // This layer is sized to the whole box and added after its other children, so it receives
        // touches anywhere on the box.
        bestTeamTouchArea.matchSizeOf(bestTeamBox)
        bestTeamTouchArea.color = Color.CLEAR
        bestTeamBox.addActor(bestTeamTouchArea)
        bestTeamOverlay = bestTeamTouchArea
        addActor(bestTeamBox)
        setTouchAction { }
    }

    /**
     * Wraps every row in a single ScoreGroup titled with the tile's public id. Attacker rows come
     * first, and only when an attacker team exists; defender rows follow. A side with no score
     * contributes one "None" row, so a tile without an attacker and without a defender score gives
     * a "Defenders" title followed by "None".
     */
    private fun getScoreList(tileInfo: MapTileInfo): List<ScoreGroup> {
        return buildList {
            if (tileInfo.attackerTeam != null) {
                // Title rows are copies of TITLE_ENTRY with only the title changed, so they keep
                // its white color and null fields.
                add(TITLE_ENTRY.copy(title = "Attackers"))
                addAll(tileInfo.tileData.attackerScore?.toRows()?:listOf(NONE_ENTRY))
            }
            add(TITLE_ENTRY.copy(title = "Defenders"))
            addAll(tileInfo.tileData.defenderScore?.toRows()?:listOf(NONE_ENTRY))
        }.let { listOf(ScoreGroup("Tile ID: " + tileInfo.publicId, it, Color.WHITE)) }
    }

    /**
     * Tile switches reuse this method with the cycle's remaining time, so startTime is the base
     * from which timer end times are computed.
     */
    fun updateTile(startTime: Long, tileInfo: MapTileInfo) {
        currentTile = tileInfo
        // The defender's team color tints the id, the team name and the border; without a defender
        // all three use AuthorColors.fallback().
        val color = tileInfo.defenderTeam?.let { teamColor(it) } ?: AuthorColors.fallback()
        tileId.text = tileInfo.publicId
        tileId.color = color
        team.text = tileInfo.defenderTeam?.name?:"---"
        team.color = color
        border.color = color
        owner.text = tileInfo.dominantTeam?.name?:"---"
        owner.color = teamColor(tileInfo.dominantTeam)
        // The popup callback captures this tileInfo, so it is reassigned on each update to show
        // the new tile's scores.
        bestTeamOverlay.setTouchAction {
            screen.showContentPopup { addRows(getScoreList(tileInfo)) }
        }
        ipBar.updateTile(tileInfo)
        // Picks one of three states, attacked, on cooldown or idle, and each state sets which of
        // the timer and the cycles label are visible.
        val attackText =
            if (tileInfo.attackerTeam != null) {
                val attackedBy = "Attacked by " + tileInfo.attackerTeam!!.name
                if (globalMap.rules.cycleBasedScoringEnabled) {
                    cyclesLeft.isVisible = true
                    // The label shows cycles + 1: 0 reads "last cycle" and 2 reads "3 cycles
                    // left".
                    cyclesLeft.text = if (tileInfo.tileData.cycles == 0) {
                        "last cycle"
                    } else {
                        "${tileInfo.tileData.cycles + 1} cycles left"
                    }
                    timer.isVisible = false
                    timer.time = -1
                } else {
                    cyclesLeft.isVisible = false
                    timer.isVisible = true
                    // Without cycle-based scoring the end time adds one cycle duration per
                    // remaining cycle: with duration 60 and cycles 2 it is startTime + 120.
                    timer.time = startTime + globalMap.cycleData.duration * tileInfo.tileData.cycles
                }
                attackedBy
            } else if (tileInfo.cooldown > 0) {
                cyclesLeft.isVisible = false
                // The cooldown timer is visible only when cycle-based scoring is off, but its time
                // is set in both cases.
                timer.isVisible = !globalMap.rules.cycleBasedScoringEnabled
                // Adds cooldown - 1 cycle durations, and max keeps the result from falling below
                // startTime: cooldown 3 with duration 60 gives startTime + 120, and cooldown 1
                // gives startTime.
                timer.time = startTime + max((tileInfo.cooldown - 1) * globalMap.cycleData.duration, 0L)
                "ON COOLDOWN"
            } else {
                cyclesLeft.isVisible = false
                timer.isVisible = false
                timer.time = -1
                ""
            }
        timer.start()
        attackScore.text = attackText
        // Each side's label takes that team's color, or the secondary text color when the side is
        // absent; with no defender the defender text is empty.
        attackScore.color = tileInfo.attackerTeam?.let { teamColor(tileInfo.attackerTeam) }?: ColorPalette2.secondaryText()
        defendScore.text = tileInfo.defenderTeam?.let { "Defended by " + tileInfo.defenderTeam!!.name }
            ?: ""
        defendScore.color = tileInfo.defenderTeam?.let { teamColor(tileInfo.defenderTeam) }
            ?: ColorPalette2.secondaryText()
        // This callback is reassigned on each update, so an option picked in the switcher shows
        // the outcome for this tile, using the map's IP remaining at the moment of selection.
        target.onOptionSelected = { option, selectedTeam ->
            clicker.showTileOutcome(
                tileInfo,
                option,
                selectedTeam,
                globalMap.ipRemaining
            )
        }

        // A battle chosen in the layer forwards the tile, the option and the IP to the global map,
        // which records the IP as spent.
        clicker.onTileBattleSelected = { tile, option, ip ->
            globalMap.onSpentIp(tile, option, ip)
        }
        // The switcher and the status panel receive the tile only after the callbacks above point
        // at it.
        target.updateTileInfo(tileInfo)
        status.updateStatus(tileInfo)
    }

    companion object {
        /**
         * The template for section title rows; getScoreList copies it and sets the real title.
         */
        private val TITLE_ENTRY = TeamLeaderboardEntry(
            "title",
            null,
            Color.WHITE,
            null
        )

        /**
         * The row used when a side has no score: it uses the secondary text color, paired with a
         * tint of that color at alpha 0.1.
         */
        private val NONE_ENTRY = TeamLeaderboardEntry(
            "None",
            null,
            ColorPalette2.secondaryText(),
            ColorUtils.tint(ColorPalette2.secondaryText(), alpha = 0.1f)
        )
    }
}
