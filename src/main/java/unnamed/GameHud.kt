/*
 * Builds and runs the bottom HUD bar of the game screen: a background, a zoom button, a power
 * button with a counter label, status texts and one strip of colored line per player whose width
 * follows that player's share of the total score. `setMatch` must run before the first `onUpdate`
 * or draw, because `match` and `widths` are late-initialised there. Each `onUpdate` then re-lays
 * out the strips, refreshes the power counter and status provider, and tints the controls with the
 * current player's color. Outside compact mode, `ZoomTouchListener` turns taps right of the zoom
 * button into `onPrimaryAction` and long presses there into `onSecondaryAction`; in compact mode
 * the power button group takes those clicks instead.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo
import com.badlogic.gdx.scenes.scene2d.actions.Actions.parallel
import com.badlogic.gdx.scenes.scene2d.actions.Actions.sizeTo
import com.badlogic.gdx.utils.Scaling
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.mods.Mods
import com.garvirel.influence.model.mods.allMods
import com.garvirel.influence.model.player.Player
import com.garvirel.influence.model.player.PlayerManager
import kotlin.math.abs
import kotlin.text.StringBuilder
import com.badlogic.gdx.utils.Align

class GameHud(private val listener: GameHudListener) : InfluenceScreenBase(),
    ExpandableMenu.ResizeListener, FieldCameraController.ZoomListener {

    companion object Metrics {
        /**
         * Read from `Settings` on every access, so it is 16 in compact mode and 170 otherwise at
         * the moment of each call.
         */
        val panelHeight: Float
            get() = if (Settings.get().compactMode) 16f else 170f
    }

    interface GameHudListener {
        fun onPrimaryAction()
        fun onZoomAction()
        fun onSecondaryAction()
    }

    private val statusProvider = StatusProvider()

    private val atlas = skin.atlas("gameScreen2")
    /**
     * `abs` keeps both insets non-negative whatever sign the helper returns, since they are added
     * to heights and y positions below.
     */
    private val topInset = abs(SafeAreaInsets.topInset(screen.stage))
    private val bottomInset = abs(SafeAreaInsets.bottomInset(screen.stage))

    /**
     * Assigned only in `setMatch`; `onUpdate`, `buildStatusText` and the debug long click read it,
     * so any of them running before `setMatch` throws.
     */
    private lateinit var match: Match

    /**
     * Sum of all players' scores when the strips were last laid out; `setMatch` resets it to 0 so
     * the next non-zero total forces a layout.
     */
    private var lastTotalScore = 0
    /**
     * Target width in pixels per player slot, sized to `maxNumberOfPlayers` in `setMatch` and
     * refilled by `updateWidths`.
     */
    private lateinit var widths: FloatArray
    private var topPanels: Array<RegionImage> = arrayOf()
    private var bottomPanels: Array<RegionImage> = arrayOf()
    private val statusBuilder: StringBuilder
    private val powerCounts: MutableMap<Int, Int>

    private lateinit var playerColorBar: RegionImage
    /**
     * Stays null when the bottom inset is zero, so `updateColors` tints it only if it exists.
     */
    private var bottomHighlight: RegionImage? = null

    private lateinit var zoomButton: IconButton
    private lateinit var powerButton: IconButton

    private lateinit var powerLabel: TextElement
    private lateinit var statusLabel: TextElement
    private lateinit var substatusLabel: TextElement

    private var borderRenderer: BorderRenderer? = null

    private val doubleLineRegion = atlas.region("doubleLine")
    private val zoomOutRegion = atlas.region("zoomOut")
    private val zoomOutMaskRegion = atlas.region("zoomOutMask")
    private val zoomInRegion = atlas.region("zoomIn")
    private val zoomInMaskRegion = atlas.region("zoomInMask")

    init {
        statusProvider.reset()

        val left = LayoutHelper.leftOf(screen, 0f)
        val bottom = LayoutHelper.bottomOffset(screen, 0f, true)
        val hudWidth = LayoutHelper.widthOf(screen)
        // The HUD covers the panel plus the bottom safe area, e.g. 170 + 34 = 204 outside compact
        // mode with a 34 px inset.
        val hudHeight = Metrics.panelHeight + bottomInset
        setBounds(left, bottom, hudWidth, hudHeight)

        val root = TransitionGroup()

        playerColorBar = RegionImage().apply {
            region = doubleLineRegion
            x = 0f
            // Starting spot at the top of the world; `onResize` moves the bar later.
            y = screen.viewport.worldHeight - 8f
            width = hudWidth
            height = 8f
            setScaling(Scaling.stretchX)
            color = Color.BLACK
            touchable = Touchable.disabled
        }
        root.addActor(playerColorBar)

        val dbg = DebugSettings
        // The debug strip is 40 high and bound to stay exactly 40 below the color bar, with a
        // label rebuilt from `buildStatusText` on each update.
        if (dbg.cellModesEnabled) {
            val debugGroup = TransitionGroup()
            debugGroup.setSize(hudWidth, 40f)

            val shade = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
                color = Color.BLACK
                color.a = 0.8f
            }
            shade.setSize(debugGroup.width, debugGroup.height)
            debugGroup.addActor(shade)

            val modsLabel = TextElement().apply {
                text = ""
                font = TextStyle.regular()
                alignment = Align.left
                color = Color.WHITE
                color.a = 0.9f
                setPosition(20f, 20f)
                ActorBinder.bindUpdate(this) {
                    text = buildStatusText()
                }
                updateLayout()
            }
            debugGroup.addActor(modsLabel)

            ActorBinder.bindPosition(debugGroup, playerColorBar) {
                debugGroup.y = playerColorBar.y - 40f
            }
            root.addActor(debugGroup)
        }
        if (dbg.showInfoPanel) {
            val panelX = LayoutHelper.widthOf(screen) - 80f
            // Vertical space left between the color bar and the panel once both insets are taken
            // off the screen height.
            val panelY = LayoutHelper.heightOf(screen) - topInset - playerColorBar.height -
                    bottomInset - Metrics.panelHeight
            val panel = MessagePanel(panelX, panelY)
            panel.y = Metrics.panelHeight + bottomInset
            root.addActor(panel)
        }

        // Low-end mode draws a plain black rectangle instead of the textured background.
        if (Settings.get().lowEndMode) {
            root.addActor(ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
                color = Color.BLACK
                setSize(hudWidth, hudHeight)
            })
        } else {
            root.addActor(RegionImage().apply {
                region = atlas.region("bottomBackground")
                setSize(hudWidth, hudHeight)
                setScaling(Scaling.fill)
                zIndex = 2
            })
        }
        if (bottomInset > 0f) {
            val highlight = RegionImage().apply {
                region = skin.atlas("general").region("bottomHiglight")
                x = 0f
                y = 0f
                color = ThemeProvider.current().main
            }
            root.addActor(highlight)
            bottomHighlight = highlight
        }

        val zoom = IconButton(screen, zoomOutRegion, zoomOutMaskRegion,
            ThemeProvider.current().main, 0)
        zoom.x = 0f
        zoom.y = bottomInset + 20f
        zoom.onClick { listener.onZoomAction() }
        // In debug builds a long click on zoom opens a dialog for the current player, casting the
        // screen to `GameScreen`.
        if (view.platform.isDebug()) {
            zoom.onLongClick {
                val gs = screen as GameScreen
                val playerGenotype = match.pm.current()
                screen.showPopup(AttackPercentDialog(gs, playerGenotype, 49f, 2))
            }
        }
        root.addActor(zoom)
        zoomButton = zoom

        val powerGroup = TransitionGroup()
        // A 139×139 group pinned to the right edge and lifted by the inset; the label is centred
        // on the button inside it.
        powerGroup.setPosition(hudWidth - 139f, 20f + bottomInset)
        powerGroup.width = 139f
        powerGroup.height = 139f
        powerButton = IconButton(screen,
            atlas.region("endTurnIcon"), atlas.region("endTurnIconMask"),
            ThemeProvider.current().main, 0)
        powerGroup.addActor(powerButton)
        powerLabel = TextElement().apply {
            text = ""
            x = powerButton.width / 2f
            y = powerButton.height / 2f
            alignment = Align.center
            color = ThemeProvider.current().main
            font = TextStyle.caption()
            touchable = Touchable.disabled
            updateLayout()
        }
        powerGroup.addActor(powerLabel)
        // In compact mode the status labels and `ZoomTouchListener` are not created, so clicks are
        // wired straight onto this group.
        if (Settings.get().compactMode) {
            powerGroup.onClick { listener.onPrimaryAction() }
            powerGroup.onLongClick { listener.onSecondaryAction() }
        }
        if (Settings.get().allowRotations) {
            ActorBinder.bindUpdate(powerGroup) {
                powerGroup.rotation = view.platform.getAngle()
            }
        }
        root.addActor(powerGroup)

        // These two labels exist only outside compact mode; `draw` touches them under the same
        // check.
        if (!Settings.get().compactMode) {
            statusLabel = TextElement().apply {
                text = ""
                font = TextStyle.title()
                alignment = Align.center
                x = hudWidth / 2f
                y = 90f + bottomInset
                color.set(AuthorColors.NEUTRAL.main)
                updateLayout()
            }
            root.addActor(statusLabel)
            substatusLabel = TextElement().apply {
                text = ""
                font = TextStyle.caption()
                alignment = Align.center
                x = hudWidth / 2f
                y = 50f + bottomInset
                color.set(ThemeProvider.current().main)
                updateLayout()
            }
            root.addActor(substatusLabel)
        }
        root.touchable = Touchable.enabled
        root.setSize(hudWidth, hudHeight)
        addActor(root)
        if (!Settings.get().compactMode) {
            addListener(ZoomTouchListener())
        }
        statusBuilder = StringBuilder()
        powerCounts = mutableMapOf()
    }

    /**
     * Accepts gestures only inside the panel band (above the inset, below inset plus panel height)
     * and to the right of the zoom button; taps on the zoom button itself are left to its own
     * click handler.
     */
    inner class ZoomTouchListener : TapGestureConfig() {
        // Set when a long press was handled, so that the following tap is ignored
        var touchHandled = false
        override fun longPress(actor: Actor, x: Float, y: Float): Boolean {
            // With inset 34 and height 170 only y strictly between 34 and 204 qualifies.
            if (!(bottomInset < y && y < bottomInset + Metrics.panelHeight)) {
                return false
            }
            if (zoomButton.x + zoomButton.width < x) {
                touchHandled = true
                listener.onSecondaryAction()
                // Returning true tells the gesture detector that the long press was handled.
                return true
            }
            return false
        }

        override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
            // The touch-up that ends a handled long press is swallowed once, so one gesture never
            // fires both the secondary and the primary action.
            if (touchHandled) {
                touchHandled = false
                return
            }
            if (!(bottomInset < y && y < bottomInset + Metrics.panelHeight)) {
                return
            }
            if (zoomButton.x + zoomButton.width < x) {
                listener.onPrimaryAction()
            }
        }
    }

    override fun draw(batch: Batch, parentAlpha: Float) {
        // The renderer needs the batch, so it is created on the first draw and reused afterwards.
        if (borderRenderer == null) {
            borderRenderer = BorderRenderer(batch, RendererFactory.create())
        }
        borderRenderer?.let {
            drawBackground(it)
        }
        if (!Settings.get().compactMode) {
            statusLabel.text = statusProvider.primaryText ?: ""
            substatusLabel.text = statusProvider.secondaryText ?: ""
            // The title sits at 80 above the inset when there is no subtitle and moves up to 105
            // to make room for one.
            statusLabel.y = bottomInset + (if (substatusLabel.text.isEmpty()) 80f else 105f)
        }
        // Children are drawn after the black background rectangle, so they appear on top of it.
        super.draw(batch, parentAlpha)
    }

    override fun onZoomLimitChanged(limited: Boolean) {
        // A limited zoom shows the zoom-out icon and mask; otherwise the zoom-in pair.
        if (limited) {
            zoomButton.setRegion(zoomOutRegion)
            zoomButton.setMaskRegion(zoomOutMaskRegion)
        } else {
            zoomButton.setRegion(zoomInRegion)
            zoomButton.setMaskRegion(zoomInMaskRegion)
        }
    }

    override fun onResize(availableX: Float, availableY: Float, swipeDelta: Float) {
        // Subtracting this HUD's own y turns the sum into local coordinates, and the 8 px bar
        // height is taken off so the bar's top edge lands on that sum.
        playerColorBar.y = -y + availableX + availableY - 8f
    }

    /**
     * Splits the width evenly as a starting layout: 3 players over 900 px give 300-wide strips at
     * x = 0, 300, 600. Strips are added to the HUD itself, not to the root group, and take each
     * player's main color.
     */
    private fun createPanels(players: Array<Player>, width: Float,
                             height: Float, positionY: Float): Array<RegionImage> {
        val playersAmount = players.size
        val playerWidth = width / playersAmount
        val curX = 0f
        return players.indices.map { player ->
            val panel = RegionImage(doubleLineRegion, curX + player * playerWidth, positionY,
                playerWidth, height, Scaling.stretchX)
            panel.touchable = Touchable.disabled
            panel.color = players[player].colors.main
            addActor(panel)
            panel
        }.toTypedArray()
    }

    /**
     * Animates each strip to its new width and to the running x sum: widths [450, 270, 180] move
     * the strips to x = 0, 450, 720. It indexes up to `numberOfPlayers`, so both arrays need at
     * least that many entries.
     */
    private fun layoutPanels(widths: FloatArray, panels: Array<RegionImage>, pm: PlayerManager) {
        if (panels.isEmpty()) return
        val playersAmount = pm.numberOfPlayers
        var curX = 0f
        for (player in 0 until playersAmount) {
            panels[player].addAction(
                parallel(
                    sizeTo(widths[player], panels[player].height, Durations.medium),
                    moveTo(curX, panels[player].y, Durations.medium)
                )
            )
            curX += widths[player]
        }
    }

    private fun updateColors(manager: PlayerManager) {
        val playerColor = manager.current().colors.main
        playerColorBar.color = playerColor
        // On big fields the zoom button uses the full player color; on other fields the same color
        // at 0.6 alpha.
        if (match.settings.fieldSize.isBig) {
            zoomButton.color = playerColor
        } else {
            zoomButton.setColor(playerColor.r, playerColor.g, playerColor.b, 0.6f)
        }
        powerButton.color = playerColor
        powerLabel.color = playerColor
        bottomHighlight?.color = playerColor
    }

    private fun updateWidths(manager: PlayerManager) {
        manager.update()
        val totalScore = manager.totalScore
        // Panels are only re-laid out when the summed score or a player's share changes, so the
        // width animations are not restarted every frame.
        val hudWidth = super.getWidth()
        // Compares the stored widths exactly with freshly computed shares of the HUD width.
        val sameShares = (0 until manager.numberOfPlayers).all {
            widths[it] == hudWidth * (manager.players[it].score.toFloat() / totalScore)
        }
        // Right after `setMatch`, a zero total with `lastTotalScore` still 0 returns here, so the
        // strips keep their even split until some score exists.
        if (lastTotalScore == totalScore && (totalScore == 0 || sameShares)) return
        lastTotalScore = totalScore
        val playersAmount = manager.numberOfPlayers
        for (player in 0 until playersAmount) {
            // Scores 30 and 10 on an 800 px HUD give 800·30/40 = 600 and 800·10/40 = 200.
            widths[player] = super.getWidth() * (manager.players[player].score.toFloat() / totalScore)
        }
        layoutPanels(widths, topPanels, manager)
        layoutPanels(widths, bottomPanels, manager)
    }

    private fun drawBackground(renderer: BorderRenderer) {
        val worldWidth = screen.viewport.worldWidth
        renderer.setColor(Color.BLACK)
        // The rectangle starts 160 left of the origin and is 320 wider than the world, so it
        // overhangs by 160 on both sides, 160 tall from the top offset.
        val pretendedScroll = -160f
        val additionalWidth = 320f
        renderer.filledRectangle(pretendedScroll, LayoutHelper.topOffset(screen, 0f, true),
            worldWidth + additionalWidth, 160f, 0f)
    }

    /**
     * Counts the current player's cell mods by kind into the reused map and builder, then emits
     * colored font markup such as "++2 +5 (7 cells)". A kind with no mods has no map key and is
     * left out.
     */
    private fun buildStatusText(): String {
        powerCounts.clear()
        statusBuilder.clear()
        val cells = match.pm.current().cells
        for (cell in cells) {
            val cellMods = cell.allMods() ?: continue
            for (mod in cellMods) {
                val index = when (mod) {
                    is Mods.TriplePower -> 0
                    is Mods.Power -> 1
                    is Mods.NoPower -> 2
                    is Mods.SubsPower -> 3
                }
                powerCounts[index] = powerCounts[index].orZero() + 1
            }
        }
        powerCounts[0]?.let { amount ->
            statusBuilder.append("[#${AuthorColors.plus}]++[]$amount ")
        }
        powerCounts[1]?.let { amount ->
            statusBuilder.append("[#${AuthorColors.plus}]+[]$amount ")
        }
        powerCounts[2]?.let { amount ->
            statusBuilder.append("[#${AuthorColors.equal}]=[]$amount ")
        }
        powerCounts[3]?.let { amount ->
            statusBuilder.append("[#${AuthorColors.minus}]-[]$amount ")
        }
        statusBuilder.append("(${cells.size} cells)")
        return statusBuilder.toString()
    }

    override fun onUpdate(delta: Float) {
        // Order matters: strips are re-laid out, status text refreshed, the power counter set, and
        // colors applied last from the current player.
        super.onUpdate(delta)
        match.pm.let { pm ->
            updateWidths(pm)
        }
        if (!Settings.get().compactMode) {
            statusProvider.update(match)
        }
        val humanActing = match.pm.isHumanActing
        val powerToDistribute = match.pm.current().powerToDistribute
        // The counter reads "+3" only while a human acts and has 3 power left to hand out;
        // otherwise it shows "-".
        val isMultiplicationAvailable = humanActing && powerToDistribute > 0
        if (isMultiplicationAvailable) {
            powerLabel.text = "+$powerToDistribute"
        } else {
            powerLabel.text = "-"
        }
        if (Settings.get().allowRotations) {
            powerLabel.rotation = view.platform.getAngle()
        }
        match.pm.let { pm ->
            updateColors(pm)
        }
    }

    fun setMatch(match: Match, isLimited: Boolean) {
        this.match = match
        // A fresh all-zero widths array sized for the most players the match allows.
        this.widths = FloatArray(match.pm.maxNumberOfPlayers)
        // Strips from a previous match are detached before new ones are built.
        for (panel in topPanels) {
            removeActor(panel)
        }
        for (panel in bottomPanels) {
            removeActor(panel)
        }
        // Top strips are built only outside compact mode, straddling the panel's top edge by half
        // the line height; `regionHeight / 2` is integer division, so a 9 px line gives 4.
        if (!Settings.get().compactMode) {
            val pm = match.pm
            topPanels = createPanels(pm.players, LayoutHelper.widthOf(screen),
                doubleLineRegion.regionHeight.toFloat(),
                bottomInset + Metrics.panelHeight - doubleLineRegion.regionHeight / 2)
        }
        val pm = match.pm
        bottomPanels = createPanels(pm.players, LayoutHelper.widthOf(screen),
            doubleLineRegion.regionHeight.toFloat(), bottomInset)
        // Forces `updateWidths` to lay out again once the new match has a non-zero total score.
        lastTotalScore = 0
        onZoomLimitChanged(isLimited)
    }
}
