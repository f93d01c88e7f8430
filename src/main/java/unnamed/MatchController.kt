/*
 * Draws and animates the cell field of a match, keeping each cell's position, scale and colours in
 * a CellValues record per cell number, built from its grid coordinates. Every draw first runs
 * refreshCells, which rebuilds the visible-cell list, the route-end set and the field bounds, and
 * starts colour tweens for cells whose resolved colour changed. Backgrounds, routes, cells and
 * optional numbers are then painted in that order, so later layers cover earlier ones. Taps and
 * long presses are hit-tested against square cell bounds and handed to FieldCallback; an accepted
 * long press starts the endless selection spin, while getBounds and getFocusPoint expose the
 * visible field's box and the point to centre on.
 */
package unnamed

import aurelienribon.tweenengine.Timeline
import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.equations.Cubic
import aurelienribon.tweenengine.equations.Quad
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.collision.BoundingBox
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.utils.viewport.Viewport
import com.garvirel.influence.ui.Tooltip
import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.CellBackgroundSetting
import com.garvirel.influence.model.Collectibles
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.mods.Mods
import com.garvirel.influence.model.mods.allMods
import kotlin.math.max
import kotlin.math.min
import com.badlogic.gdx.graphics.g2d.BitmapFont

class MatchController(
    private val stage: FieldCameraController,
    private val fieldModel: FieldModel,
    private val fieldCallback: FieldCallback,
    private val collectibles: Collectibles,
    private val checkBringPowerForCells: Boolean,
) : InfluenceScreenBase(),
    PathBuilder {

    /**
     * Device rotation cached by act and added to the rotation of each cell layer in drawCells
     * except the mod overlays.
     */
    private var rotationAngle: Float = 0f

    /**
     * Source of the cells to draw; getCell is indexed by cell number, and isOverview together with
     * the zoom limit decides whether the field counts as active.
     */
    interface FieldModel {
        fun getCell(number: Int): Cell
        fun getCellCount(): Int
        fun getCells(): Iterable<Cell>
        fun isOverview(): Boolean
    }

    /**
     * Hooks through which input and visibility decisions leave this class; isCellVisible is asked
     * for every cell on every refresh.
     */
    interface FieldCallback {
        /**
         * Invoked after [Cell] is clicked.
         * */
        fun onCellClicked(cell: Cell)

        fun isCellVisible(cell: Cell): Boolean
        /**
         * Returning true starts the selection spin through shakeField.
         */
        fun onCellLongPressed(cell: Cell): Boolean

        /**
         * When this returns null, getFocusPoint averages getFocusCells instead.
         */
        fun getSelectedCell(): Cell?
        fun getFocusCells(): Iterable<Cell>
    }

    /**
     * Horizontal and vertical spacing between cell centres in calculateValues; odd rows are
     * shifted right by half a width.
     */
    private val cellWidth = 140f
    private val cellHeight = 121.24f

    /**
     * Margin added to every cell centre, so the cell at units (0, 0) sits at (150, 140.62).
     */
    private val offset = 80f

    /**
     * The device's rotation from the platform, read once per frame in act().
     */
    private fun getRotationAngle(): Float = if (Settings.get().allowRotations) {
        screen.game.platform.getAngle()
    } else {
        0f
    }

    /**
     * Supplies every region and size used for drawing; cellSize sets drawn extents and bigCellSize
     * sets hit-test extents.
     */
    private val textures: CellSpriteCache = CellSpriteCache(screen.game)

    /**
     * Scratch colour written by routeEndColor and handed to the batch; the batch reads it at
     * setColor time, so it can be overwritten for the next route.
     */
    private val color: Color = Color()

    /**
     * Cells that passed isCellVisible in the latest refreshCells; every draw pass iterates only
     * this list.
     */
    private val visibleCells: CellList<Cell> = CellList()
    /**
     * Numbers of the currently visible cells, sized by the cell count; a route is drawn when
     * either of its end cells is in it.
     */
    private val routeEndTracker: RouteEndTracker = RouteEndTracker(fieldModel.getCellCount())

    /**
     * Scratch objects reused by hit tests and bounds building to avoid allocating per cell; each
     * result is consumed before the next use.
     */
    private val tmpBoundingBox: BoundingBox = BoundingBox()
    private val tmpVector3: Vector3 = Vector3()

    /**
     * Union of the visible cells' square bounds, shifted by adjustBounds; boundingBoxEmpty marks
     * that the next expandBounds must copy rather than merge.
     */
    private val boundingBox: BoundingBox = BoundingBox()
    private var boundingBoxEmpty: Boolean = true

    /**
     * Animated values for the ring around the selected cell, reset and tweened by shakeField.
     */
    private val spinState: FrameValues = FrameValues()
    private val tooltipLayer: TooltipLayer = TooltipLayer()

    /**
     * Read once at construction, so later changes to the debug setting take effect only in a new
     * instance.
     */
    private val showCellValues = DebugSettings.instance.showCellNumbers

    private val numberFont: BitmapFont = TextStyle.caption()

    /**
     * Per-number CellValues, built from the cell's grid position and resolved colour by
     * calculateValues.
     */
    private val cellValues: LazyCellValues<Int, CellValues> = LazyCellValues<Int, CellValues> {
        calculateValues(fieldModel.getCell(it))
    }

    /**
     * This block must stay below the fields refreshCells touches, since property initialisers run
     * in declaration order and those fields would still be null here.
     */
    init {
        refreshCells()

        // Registering accessors lets Tween.to animate FrameValues and CellValues; the type numbers
        // passed to Tween.to are interpreted by these accessors.
        Tween.registerAccessor(FrameValues::class.java, ValueTweenAccessor())
        Tween.registerAccessor(CellValues::class.java, ColorTweenAccessor())
        // A colour tween moves r, g, b and a together.
        Tween.setCombinedAttributesLimit(4)
    }

    private val tmpVector: Vector2 = Vector2()

    private fun drawRoutesForCells(batch: Batch, cells: Iterable<Cell>) {
        for (cell in cells) {
            drawNeighborRoutes(batch, cell)
        }
    }

    /**
     * Draws a 156-unit background under each visible cell, tinted with the cell's colour at alpha
     * 0.3 when owned and 0.2 when not, ignoring the colour's own alpha.
     */
    private fun drawCellBackgrounds(batch: Batch, cells: Iterable<Cell>) {
        for (cell in cells) {
            val cellValues = cellValues[cell.number]

            val alpha = if (cell.hasOwner()) 0.3f else 0.2f

            val color = this.cellValues[cell.number].color
            batch.setColor(color.r, color.g, color.b, alpha)
            drawTexture(batch, cellValues, textures.cellBackground(), 156f)
        }
    }

    private fun calculateValues(cell: Cell): CellValues {
        // Odd rows shift right by half a cell: units (2, 1) give x = 70 + 80 + 280 + 70 = 500 and
        // y = 60.62 + 80 + 121.24 = 261.86.
        val x = cellWidth / 2 + offset + cell.unitsX * cellWidth + (if (cell.unitsY % 2 == 1) cellWidth / 2 else 0f)
        val y = cellHeight / 2 + offset + cell.unitsY * cellHeight

        // Two distinct Color instances are built from the packed RGBA int, so tweening one leaves
        // the other untouched.
        val color = Color(cell.resolveNewColor())
        val color2 = color.cpy()

        return CellValues(
            x,
            y,
            1f,
            color,
            color2,
        )
    }

    private fun drawCellNumbers(batch: Batch, cells: Iterable<Cell>) {
        for (cell in cells) {
            val cellValues = cellValues[cell.number]
            // The label is offset from the centre by a quarter of the scaled cell size, +size/4 on
            // x and -size/4 on y.
            val size = textures.cellSize(cell) * cellValues.scale
            numberFont.draw(
                batch,
                "${cell.number}",
                cellValues.x + size / 4,
                cellValues.y - size / 4
            )
        }
    }

    /**
     * Draws one segment from this cell's centre toward each neighbour, first as a tinted underline
     * and then as a white overlay at the cell's line alpha; the underline takes the cell's colour
     * when this cell is visible and black when only the neighbour is.
     */
    private fun drawNeighborRoutes(batch: Batch, cell: Cell) {
        val routeUnderline = textures.routeUnderline()
        val routeRegion = textures.route()

        val cellNumber = cell.number

        val cellValues = cellValues[cell.number]
        val cellEndVisible = routeEndTracker.contains(cellNumber)

        for (neighbor in cell.neighbors) {
            val neighborValues = this.cellValues[neighbor.number]
            val neighborNumber = neighbor.number
            val neighborEndVisible = routeEndTracker.contains(neighborNumber)

            // Routes with no visible end are skipped entirely.
            if (!cellEndVisible && !neighborEndVisible) {
                continue
            }

            // Direction from this cell to the neighbour; angle() returns degrees, which is what
            // the batch rotation expects.
            tmpVector.set(neighborValues.x, neighborValues.y)
                .sub(cellValues.x, cellValues.y)

            batch.setColor(routeEndColor(color, cellEndVisible, cell))
            drawRouteSegment(batch, cellValues, routeUnderline, tmpVector.angle())
            batch.setColor(Color.WHITE)
            batch.setColor(1f, 1f, 1f, this.cellValues[cell.number].color.a * cellAlpha(cell))
            drawRouteSegment(batch, cellValues, routeRegion, tmpVector.angle())
        }
    }

    /**
     * Layers per cell, bottom to top: for the selected cell a spinning mask and line, then the
     * power image tinted with the cell colour, the number image, the foreground mask, any
     * collectible, and one overlay per mod.
     */
    private fun drawCells(batch: Batch, cells: Iterable<Cell>) {
        for (cell in cells) {
            val values = cellValues[cell.number]

            val color = values.color

            val size = textures.cellSize(cell) * values.scale
            // The number image is sized from the frame region's width rather than cellSize(cell),
            // so only the cell's scale changes it.
            val numberSize = textures.frame.regionWidth * values.scale

            // Only the selected cell gets the ring, sized by spinState.size, faded by
            // spinState.alpha and turned by spinState.rotation plus the device angle.
            if (cell.isSelected) {
                batch.setColor(color.r, color.g, color.b, color.a * spinState.alpha)

                val lineMask = textures.lineMask
                drawTexture(batch, values, lineMask, size * spinState.size, spinState.rotation + rotationAngle)

                batch.setColor(1f, 1f, 1f, color.a * spinState.alpha * Settings.get().cellLines.alpha)

                // draw line
                val line = textures.line
                drawTexture(batch, values, line, size * spinState.size, spinState.rotation + rotationAngle)
            }

            batch.setColor(color)

            val bg = textures.cellPowerImage(cell)
            val cellMask = textures.cellMask(cell)
            // draw background
            drawTexture(batch, values, bg, size, rotationAngle)

            batch.setColor(1f, 1f, 1f, color.a * ownerAlpha(cell))
            drawTexture(batch, values, textures.numberImage(cell), numberSize, rotationAngle)

            // draw foreground
            batch.setColor(1f, 1f, 1f, color.a * cellAlpha(cell))
            drawTexture(batch, values, cellMask, size, rotationAngle)

            // Resolves the collectible's region name to a texture; a missing collectible, data or
            // region skips this layer.
            val collectible = collectibles.get(cell)?.data?.region?.let(textures::getTexture)

            collectible?.let {
                batch.setColor(1f, 1f, 1f, color.a)
                drawTexture(batch, values, it, size, rotationAngle)
            }

            // Both when expressions have no else branch, so every mod type needs a case in each;
            // overlays are drawn without the device rotation.
            cell.allMods()?.forEach { mod ->
                val name = when (mod) {
                    is Mods.TriplePower -> "gameScreen2/plus_plus_overlay"
                    is Mods.Power -> "gameScreen2/plus_overlay"
                    is Mods.NoPower -> "gameScreen2/equals_overlay"
                    is Mods.SubsPower -> "gameScreen2/minus_overlay"
                }

                val tex = textures.getTexture(name)

                val color1 = when (mod) {
                    is Mods.TriplePower -> AuthorColors.plus
                    is Mods.Power -> AuthorColors.plus
                    is Mods.NoPower -> AuthorColors.equal
                    is Mods.SubsPower -> AuthorColors.minus
                }

                batch.setColor(color1)
                drawTexture(batch, values, tex, size)
            }
        }
    }

    /**
     * Draws the region as a size-by-size square centred on the cell, rotating about that centre.
     */
    private fun drawTexture(batch: Batch, cellValues: CellValues, region: TextureRegion, size: Float, rotation: Float = 0f) {
        batch.draw(
            region,
            cellValues.x - size / 2,
            cellValues.y - size / 2,
            size / 2,
            size / 2,
            size,
            size,
            1f,
            1f,
            rotation
        )
    }

    /**
     * Anchors the region's left-middle edge on the cell centre and rotates about that point, so
     * the segment runs from the centre toward the given angle at the region's natural length.
     */
    private fun drawRouteSegment(batch: Batch, cellValues: CellValues, region: TextureRegion, rotation: Float) {
        val width = region.regionWidth.toFloat()
        val height = region.regionHeight.toFloat()
        batch.draw(
            region,
            cellValues.x,
            cellValues.y - height / 2,
            0f,
            height / 2f,
            width,
            height,
            1f,
            1f,
            rotation
        )
    }

    /**
     * Converts stage coordinates to field coordinates by subtracting this actor's position, then
     * returns the first cell in getCells order whose square contains the point; overlapping
     * squares resolve to the earlier cell, and points outside every square give null.
     */
    private fun findCellAt(stageX: Float, stageY: Float): Cell? {
        tmpVector3.set(stageX - x, stageY - y, 0f)

        return fieldModel.getCells().firstOrNull { cellBounds(cellValues[it.number], tmpBoundingBox).contains(tmpVector3) }
    }

    /**
     * Writes an axis-aligned square of side bigCellSize around the cell centre into the given box
     * and returns that box, so callers must use it before the next call overwrites it.
     */
    private fun cellBounds(cellValues: CellValues, tmpBoundingBox: BoundingBox): BoundingBox {
        val half = textures.bigCellSize() / 2
        return tmpBoundingBox.set(
            tmpBoundingBox.min.set(cellValues.x - half, (cellValues.y - half), 0f),
            tmpBoundingBox.max.set(cellValues.x + half, (cellValues.y + half), 0f)
        )
    }

    /**
     * Line alpha factor: 0.4 on an active field; otherwise 0.5 for ownerless cells, or for cells
     * that cannot attack when inactiveCells is set; 1 in all other cases, each multiplied by the
     * colour alpha and the cellLines alpha.
     */
    private fun cellAlpha(cell: Cell): Float {
        return if (isFieldActive()) {
            cellValues[cell.number].color.a * 0.4f * Settings.get().cellLines.alpha
        } else if (Settings.get().inactiveCells && !cell.canAttack() || !cell.hasOwner()) {
            cellValues[cell.number].color.a * 0.5f * Settings.get().cellLines.alpha
        } else {
            cellValues[cell.number].color.a * Settings.get().cellLines.alpha
        }
    }

    /**
     * Writes the cell's colour into outColor; with checkBringPowerForCells set, cells that do not
     * bring power get the theme's main colour with the cell's current alpha instead.
     */
    private fun cellColor(cell: Cell, outColor: Color): Color {
        val cellValues = cellValues[cell.number]
        return if (checkBringPowerForCells) {
            if (cell.bringsPower) {
                outColor.set(cellValues.color)
            } else {
                outColor
                    .set(ThemeProvider.current().main)
                    .apply { a = cellValues.color.a }
            }
        } else {
            outColor.set(cellValues.color)
        }
    }

    /**
     * Halves the colour alpha for ownerless cells; drawCells uses the result for the number image.
     */
    private fun ownerAlpha(cell: Cell): Float {
        return if (!cell.hasOwner()) {
            cellValues[cell.number].color.a * 0.5f
        } else {
            cellValues[cell.number].color.a
        }
    }

    /**
     * True only when the camera is zoomed past its limit in overview mode; this selects the dimmer
     * line alpha and, under the OVERVIEW setting, shows backgrounds.
     */
    private fun isFieldActive(): Boolean = stage.isZoomBeyondLimit() && fieldModel.isOverview()

    /**
     * Lowers both y edges by half of the panel height minus both safe-area insets; for example, a
     * 200-unit panel with insets of 40 and 20 gives 140, moving min.y and max.y by 70.
     */
    private fun adjustBounds(bounds: BoundingBox) {
        val insets = SafeAreaInsets
        val footerHeight = -insets.topInset(stage) - insets.bottomInset(stage) + GameHud.panelHeight
        bounds.min.y -= footerHeight / 2
        bounds.max.y -= footerHeight / 2
    }

    /**
     * Returns color after filling it with the cell's colour when this end is visible, or with
     * black otherwise; callers pass the shared scratch color.
     */
    private fun routeEndColor(color: Color, routeEndVisible: Boolean, cell: Cell): Color {
        return if (routeEndVisible) {
            color.set(cellColor(cell, color))
        } else {
            color.set(Color.BLACK)
        }
    }

    /**
     * A null setting is treated like OVERVIEW.
     */
    private fun shouldDrawBackground(): Boolean {
        return when (Settings.get().cellBackgrounds) {
            CellBackgroundSetting.NEVER -> false
            CellBackgroundSetting.ALWAYS -> true

            null,
            CellBackgroundSetting.OVERVIEW -> isFieldActive()
        }
    }

    /**
     * Shows the tooltip at the cell centre only while the camera is within its zoom limit; beyond
     * the limit the call does nothing.
     */
    fun showTooltip(tooltip: Tooltip, cell: Cell) {
        if (!stage.isZoomBeyondLimit()) {
            val cellValues = cellValues[cell.number]; tooltipLayer.show(tooltip, cellValues.x, cellValues.y)
        }
    }

    /**
     * Each frame rebuilds visibility and then draws in field coordinates; the order of the draw
     * calls sets the layering, with tooltips on top.
     */
    override fun draw(batch: Batch, parentAlpha: Float) {
        super.draw(batch, parentAlpha)

        // Refreshing before drawing makes visibility, route ends and bounds match this frame's
        // callback answers.
        refreshCells()

        Gdx.gl.glEnable(GL20.GL_BLEND)
        // Cells are placed in the field's own coordinates, moved with it by the camera controller.
        applyTransform(batch, computeTransform())

        if (shouldDrawBackground()) {
            drawCellBackgrounds(batch, visibleCells)
        }

        drawRoutesForCells(batch, visibleCells)
        drawCells(batch, visibleCells)

        if (showCellValues) {
            drawCellNumbers(batch, visibleCells)
        }

        tooltipLayer.draw(batch)
        // Must pair with applyTransform, so that drawing after this actor is not left in field
        // coordinates.
        resetTransform(batch)
    }

    /**
     * Grows boundingBox to include the cell's square; the first cell after a reset replaces the
     * box instead of merging with stale extents.
     */
    private fun expandBounds(cell: Cell) {
        val cellBox = cellBounds(cellValues[cell.number], tmpBoundingBox)
        val bounds = boundingBox

        if (boundingBoxEmpty) {
            bounds.set(cellBox)
            boundingBoxEmpty = false
        } else {
            bounds.min.x = min(cellBox.min.x, bounds.min.x)
            bounds.min.y = min(cellBox.min.y, bounds.min.y)
            bounds.max.x = max(cellBox.max.x, bounds.max.x)
            bounds.max.y = max(cellBox.max.y, bounds.max.y)
        }
    }

    /**
     * Rebuilds per-frame state from scratch: every cell gets its colour animation checked and its
     * isVisible flag written, while only visible cells enter the list, the tracker and the bounds.
     * With no visible cell, boundingBox keeps its previous extents and is not shifted.
     */
    private fun refreshCells() {
        visibleCells.clear()
        routeEndTracker.clear()
        boundingBoxEmpty = true

        for (cell in fieldModel.getCells()) {
            animateColor(cell)

            cell.isVisible = fieldCallback.isCellVisible(cell)
            if (cell.isVisible) {
                visibleCells.add(cell)
                routeEndTracker.add(cell.number)
                expandBounds(cell)
            }
        }

        if (!boundingBoxEmpty) adjustBounds(boundingBox)
    }

    /**
     * Low-end mode snaps the colour without animating; otherwise a 0.5 s Cubic.OUT tween of type 2
     * starts only when the packed target colour changes, so the per-frame refresh does not restart
     * it on every frame.
     */
    private fun animateColor(cell: Cell) {
        val values = cellValues[cell.number]
        val resolveNewColor = cell.resolveNewColor()

        if (Settings.get().lowEndMode) {
            values.color.set(resolveNewColor)
            return
        }

        if (resolveNewColor != Color.rgba8888(values.targetColor)) {
            values.targetColor.set(resolveNewColor)
                screen.start(
                    Tween.to(values, 2, 0.5f)
                        .target(
                            values.targetColor.r,
                            values.targetColor.g,
                            values.targetColor.b,
                            values.targetColor.a
                        )
                        .ease(Cubic.OUT)
                )
        }
    }

    /**
     * Centres on the selected cell if there is one; otherwise returns the mean of the focus cells'
     * centres, so (100, 200) and (300, 400) give (200, 300).
     */
    override fun getFocusPoint(): Vector2 {
        fieldCallback.getSelectedCell()?.let {
            cellValues[it.number].let { cellValues ->
                return Vector2(cellValues.x, cellValues.y)
            }
        }

        val iterable = fieldCallback.getFocusCells()
        var point = Vector2()
        var count = 0
        for (cell in iterable) {
            count++
            val cellValues = cellValues[cell.number]
            point = point.add(cellValues.x, cellValues.y)
        }
        // With no focus cells, count stays 0 and the unscaled zero point is returned.
        return if (count == 0) point else point.scl(1f / count)
    }

    override fun getBounds(): BoundingBox = boundingBox
    fun defaultZoom(): Float = 1.5f
    fun focusZoom(): Float = 1.5f

    /**
     * Taps that hit no cell are ignored.
     */
    override fun onTap(stageX: Float, stageY: Float) {
        findCellAt(stageX, stageY)?.let(fieldCallback::onCellClicked)
    }

    override fun onCameraChanged(camera: OrthographicCamera, viewport: Viewport) {
    }

    /**
     * Sets every cell's scale to 0 and starts a type-1 tween toward 1f over 0.8 s after a random
     * delay between 0.1 and 0.6 s; low-end mode skips all of this, leaving scales as they are.
     */
    fun randomizeCells() {
        if (Settings.get().lowEndMode) return

        val random = java.util.Random()

        for (cell in fieldModel.getCells()) {
            val values = cellValues[cell.number]
            values.scale = 0f
                screen.start(
                    Tween.to(values, 1, 0.8f)
                        .delay(random.nextFloat() * 0.5f + 0.1f)
                        .ease(Cubic.OUT)
                        .target(1f)
                )
        }
    }

    /**
     * The field's entrance at the start of a match: the cells grow in (randomizeCells).
     */
    fun animateIntro() = randomizeCells()

    override fun onLongPress(stageX: Float, stageY: Float) {
        val cell = findCellAt(stageX, stageY) ?: return

        // The spin starts only when the callback accepts the long press.
        if (fieldCallback.onCellLongPressed(cell)) {
            shakeField()
        }
    }

    /**
     * Runs a type-1 tween to 0.95 over 0.2 s and back once, about 0.4 s in total.
     */
    fun pulseCell(cell: Cell) {
        val values = cellValues[cell.number]
        screen.start(
            Tween.to(values, 1, 0.2f)
                .delay(0f)
                .ease(Quad.INOUT)
                .target(0.95f)
                .repeatYoyo(1, 0f)
        )
    }

    /**
     * Resets spinState and kills its running tweens so they cannot fight the new ones, then runs
     * three parallel tracks: type 3 to 1.0 in 0.5 s; type 1 through 60 to 360 in six 2 s steps,
     * repeated a million times; and type 2 yoyoing to 1.2 every second. Within this class, only
     * the next shakeField stops them.
     */
    private fun shakeField() {
        spinState.rotation = 0f
        spinState.size = 1.1f
        spinState.alpha = 0f

        screen.config.killTarget(spinState)

        screen.start(
            Timeline.createParallel()
                .push(Tween.to(spinState, 3, 0.5f).target(1.0f))
                .push(
                    Timeline.createSequence()
                        .push(
                            Tween.to(spinState, 1, 2f)
                                .target(60f)
                                .ease(Cubic.INOUT)
                        )
                        .push(
                            Tween.to(spinState, 1, 2f)
                                .target(120f)
                                .ease(Cubic.INOUT)
                        )
                        .push(
                            Tween.to(spinState, 1, 2f)
                                .target(180f)
                                .ease(Cubic.INOUT)
                        )
                        .push(
                            Tween.to(spinState, 1, 2f)
                                .target(240f)
                                .ease(Cubic.INOUT)
                        )
                        .push(
                            Tween.to(spinState, 1, 2f)
                                .target(300f)
                                .ease(Cubic.INOUT)
                        )
                        .push(
                            Tween.to(spinState, 1, 2f)
                                .target(360f)
                                .ease(Cubic.INOUT)
                        )
                        .repeat(1000000, 0f)
                )
                .push(Tween.to(spinState, 2, 1f).target(1.2f).repeatYoyo(1000000, 0f)),
        )
    }

    override fun act(delta: Float) {
        super.act(delta)

        tooltipLayer.act(delta)

        rotationAngle = getRotationAngle()
    }
}

/**
 * The field as GameScreen and AiTestScreen name it.
 */
typealias CellFieldActor = MatchController
