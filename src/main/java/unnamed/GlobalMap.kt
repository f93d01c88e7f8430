/*
 * Shows the global territory map as a pannable, zoomable actor and turns taps on it into cell
 * selection. Cell state comes first from the initial map passed to the constructor, then from
 * per-tile network subscriptions that feed the cell map. Each frame fills the cell shapes, adds
 * optional outlines and the selection, draws status icons and score text at each cell's centroid,
 * and finally draws the child overlay images on top. startHighlight must run to load the state and
 * subscribe, and unsubscribe removes those subscriptions. Spending IP goes to the backend first;
 * the local counter changes only after that request succeeds.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.GlyphLayout
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.math.Vector3
import com.badlogic.gdx.math.collision.BoundingBox
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.viewport.Viewport
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.models.SpendIpRequest
import com.garvirel.influence.backend.response.BattleOption
import com.garvirel.influence.backend.response.Bonuses
import com.garvirel.influence.backend.response.CycleData
import com.garvirel.influence.backend.response.GeoMap
import com.garvirel.influence.backend.response.GlobalMapRules
import com.garvirel.influence.backend.response.GlobalMapStatus
import com.garvirel.influence.backend.response.GlobalMapStatusData
import com.garvirel.influence.backend.response.MyData
import com.garvirel.influence.backend.response.TileData
import com.garvirel.influence.backend.response.TileStatus
import kotlin.math.max
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import java.lang.System.currentTimeMillis

/**
 * The constructor data is read once: the IP counters, team id and rules seed the fields below, and
 * initialState is applied only in startHighlight.
 */
class GlobalMap(
    val cycleData: CycleData,
    val myData: MyData,
    val rules: GlobalMapRules,
    val bonuses: Bonuses,
    private val initialState: GeoMap,
) : InfluenceScreenBase(), PathBuilder {
    /**
     * Null means nothing is selected; onTap sets it and drawTiles fills that cell after every
     * other layer.
     */
    private var selectedId: Int? = null
    /**
     * Created on the first draw because it needs the Batch that draw receives.
     */
    private var renderer: BorderRenderer? = null

    private val startTime = currentTimeMillis()

    /**
     * Subtracts the wall-clock time since construction from timeLeft, so it can go below zero; for
     * example, 60000 minus 15000 elapsed gives 45000.
     */
    val remainingCycleTime: Long get() = cycleData.timeLeft - (currentTimeMillis() - startTime)

    /**
     * Picks whether labels read a tile's baseStatus (BATTLES) or status (TEAM).
     */
    var displayMode = BattleTeamPanel.Tab.BATTLES

    /**
     * When this is not enabled, draw skips the score text but still draws the status icons.
     */
    var ipMode = NumbersSwitcher.NumbersState.ON
    var labelsVisible = true
    var bordersVisible = true
    var showHighlights = false

    /**
     * These callbacks do nothing until the owner assigns them.
     */
    var onZoomChanged: (Boolean) -> Unit = {}
    var onRefresh: () -> Unit = {}
    var onSelectionChanged: (Int?) -> Unit = {}
    var onIpChanged: (Int) -> Unit = {}

    var ipAvailable = myData.ipAvailable
    private var ipSpent = myData.ipSpent
    /**
     * Clamped at zero: 10 available and 12 spent gives 0, not -2.
     */
    val ipRemaining: Int get() = max(0, ipAvailable - ipSpent)

    /**
     * The cell map holds all tile state and geometry; its callback forwards to onRefresh.
     */
    val tileMap = CellMap(myData.myTeamId, rules) { onRefresh() }
    private val labels = TileLabels()

    private val highlighter = Actor().apply {
        color = Color.WHITE
    }

    /**
     * Holds only the per-tile keys so clearSubscriptions can remove them; the status subscription
     * is removed separately in unsubscribe.
     */
    private val subscriptionKeys = mutableListOf<String>()

    /**
     * Computed on first access from the actor's position and size at that moment; later moves or
     * resizes do not change it.
     */
    val mapBounds: BoundingBox by lazy {
        BoundingBox(Vector3(x, y, 0f), Vector3(x + width, y + height, 0f))
    }

    /**
     * Both overlays are child actors, so super.draw paints them after the tiles and labels;
     * onUpdate toggles their visibility, and a missing region throws here at construction.
     */
    val bordersOverlay: RegionImage = RegionImage().apply {
        setRegion(TextureRegion(findRegionByPath((view as InfluenceGame).resources, "globalmap/overlay-borders")!!))
        centerOrigin()
    }.also { addActor(it) }

    val labelsOverlay: RegionImage = RegionImage().apply {
        setRegion(TextureRegion(findRegionByPath((view as InfluenceGame).resources, "globalmap/overlay-labels")!!))
        centerOrigin()
    }.also { addActor(it) }

    init {
        // Size is set before centerOrigin so the origin lands in the middle of the map.
        applySize(3390f, 3390f)
        centerOrigin()
    }

    override fun getFocusPoint(): Vector2? = null

    override fun getBounds(): BoundingBox = mapBounds

    override fun getMaxZoom(): Float = 1f

    override fun getMinZoom(): Float = 0.75f

    override fun onPan(x: Float, y: Float) {}

    override fun onCameraChanged(camera: OrthographicCamera, viewport: Viewport) {
        // Reports true above 0.95: zoom 1.0 gives true and 0.8 gives false, within the 0.75 to 1
        // range allowed above.
        onZoomChanged(camera.zoom > 0.95f)
    }

    override fun onTap(x: Float, y: Float) {
        // Tapping the already selected cell clears the selection
        var cellId = tileMap.findCellAt(x, y)
        if (cellId == selectedId) {
            cellId = null
        }
        selectedId = cellId
        logDebug(this, "selectedId = $cellId")
        onSelectionChanged(selectedId)
    }

    /**
     * Drawing order: filled cells and outlines, then per-cell icons and text, then the children.
     */
    override fun draw(batch: Batch, parentAlpha: Float) {
        // Runs before any shape or centroid is read, so the cell map has data before the first
        // frame uses it.
        tileMap.prepareIfEmpty()
        if (renderer == null) {
            renderer = BorderRenderer(batch, ShapeTextures.pixel())
        }
        renderer
            ?.also { drawTiles(it) }

        tileMap.forEachCellId { cellId ->
            val tileInfo = tileMap.getCellState(cellId)
            val centroid = tileMap.getCentroid(cellId)

            labels.statusLabel(tileInfo)?.draw(batch, centroid.x, centroid.y)
            // The score text sits 16 units to the right of the centroid, beside the status icon.
            labels.takeIf { ipMode.isEnabled }?.scoreLabel(tileInfo)?.draw(batch, centroid.x + 16f, centroid.y)
        }

        super.draw(batch, parentAlpha)
    }

    private fun tileColor(map: CellMap, id: Int): Color = map.getCellData(id)

    private fun drawTiles(renderer: BorderRenderer) {
        tileMap.forEachCellId { cellId ->
            val shape = tileMap.getShape(cellId)
            renderer.setColor(tileColor(tileMap, cellId))
            renderer.fill(shape = shape)
        }

        if (showHighlights) {
            // Every cell gets a 1-unit outline in the highlight colour when highlights are on.
            tileMap.forEachCellId { cellId ->
                renderer.setColor(highlightColor())

                renderer.outline(
                    shape = tileMap.getShape(cellId),
                    width = 1f,
                )
            }
        }

        tileMap.forEachCellId { cellId ->
            val tile = tileMap.getCellState(cellId)

            // Cells missing either team get no border.
            if (tile.defenderTeam == null || tile.dominantTeam == null) {
                return@forEachCellId
            }

            // A 4-unit outline in the defender's colour marks cells where the defender is not the
            // dominant team.
            if (tile.defenderTeam != tile.dominantTeam) {
                renderer.setColor(tile.defenderTeam.color())

                renderer.outline(
                    shape = tileMap.getShape(cellId),
                    width = 4f,
                )
            }
        }

        // Drawn last so the selection sits above the fills and outlines; a selected id with no
        // shape is skipped.
        selectedId?.also { cellId ->
            val shape = tileMap.getShape(cellId) ?: return@also
            renderer.setColor(selectionColor())
            renderer.fill(shape = shape)
        }
    }

    /**
     * Looks up the suffixed region first and falls back to the plain id; it throws if neither
     * exists.
     */
    private fun createIcon(atlas: ResourceRegistry, id: String, suffix: String, size: Float, color: Color): Icon {
        val region = findRegionByPath(atlas, "globalmap/$id$suffix")
            ?: findRegionByPath(atlas, "globalmap/$id")!!
        return Icon(
            id = id,
            region = region,
            size = size,
            color = color,
        )
    }

    interface Drawable {
        fun draw(batch: Batch, x: Float, y: Float)
    }

    /**
     * Draws a size-by-size square centred on (x, y).
     */
    private data class Icon(
        val id: String,
        val region: TextureRegion,
        val size: Float,
        val color: Color,
    ) : Drawable {
        override fun draw(batch: Batch, x: Float, y: Float) {
            // The batch colour stays set after this call, so later draws on the same batch inherit
            // it.
            batch.color = color
            batch.draw(region, x - size / 2f, y - size / 2f, size, size)
        }
    }

    private class TextLabel(val text: String, color: Color) : Drawable {
        /**
         * The text layout is built once here and reused on every draw.
         */
        val label = GlyphLayout(FontFactory.font(TextStyle.DEFAULT), text, color, 0f, 20, false)

        override fun draw(batch: Batch, x: Float, y: Float) {
            FontFactory.font(TextStyle.DEFAULT).draw(batch, label, x, y)
        }
    }

    override fun onUpdate(delta: Float) {
        super.onUpdate(delta)

        // Copies the flags onto the overlay actors once per update.
        bordersOverlay.isVisible = bordersVisible
        labelsOverlay.isVisible = labelsVisible
    }

    private fun postStatusEvent(data: GlobalMapStatusData?) {
        // Only LOADING and MESSAGE open the status screen; null data and any other status are
        // ignored.
        if (data?.status == GlobalMapStatus.LOADING ||
            data?.status == GlobalMapStatus.MESSAGE
        ) {
            (view as InfluenceGame).navigator.navigate(
                Routes.GlobalMapStatusScreen,
                data,
            )
        }
    }

    fun onSpentIp(tileInfo: MapTileInfo, option: BattleOption, amount: Int) {
        // Runs in the screen's coroutine scope, so the caller returns before the request finishes.
        screen.scope.launch {
            try {
                ApiBackend.globalMap.spendIp(
                    SpendIpRequest(
                        tileInfo.publicId,
                        option,
                        amount,
                    )
                )

                // Reached only when spendIp returns without throwing, so a failed request leaves
                // ipSpent and the listener unchanged.
                ipSpent += amount
                onIpChanged.invoke(ipRemaining)
            } catch (e: CancellationException) {
                // Rethrown so that cancelling the scope still stops the coroutine instead of being
                // logged as an error.
                throw e
            } catch (e: Throwable) {
                logError(this@GlobalMap, "Error sending spend ip request", exception = e)
            }
        }
    }

    /** Starts the highlight pulse, applies the initial map state and subscribes to map updates. */
    fun startHighlight() {
        // The pulse starts fully transparent, then yoyos its tween target toward 0.5 for up to
        // 10000 repeats.
        highlighter.color.a = 0f

        addTween(
            Tween.to(highlighter, 5, Durations.standard.times(0.4f))
                .target(0.5f)
                .repeatYoyo(10000, 0f),
        )

        // The full state is applied before the tile subscriptions start, so later tile updates
        // land on top of it.
        tileMap.onFullMapUpdate(initialState)
        // Only the cell ids present in the initial map are subscribed.
        loadTiles(cycleData.node, initialState.data.keys)
        (view as InfluenceGame).network.messages.subscribe(
            statusPath(),
            GlobalMapStatusData::class.java,
            { postStatusEvent(it) },
            { message, throwable -> logError(this, message, exception = throwable) }
        )
    }

    private fun loadTiles(node: String, cellIds: Set<String>) {
        // Clearing first means a repeat call replaces the tile subscriptions instead of adding
        // duplicates.
        clearSubscriptions()
        cellIds.forEach { cellId ->
            val key = tileDataPath(node, cellId)
            (view as InfluenceGame).network.messages.subscribe(
                key,
                TileData::class.java,
                { tileMap.onTileUpdate(cellId, it) },
                { message, throwable -> logError(this, message, exception = throwable) }
            )
            subscriptionKeys.add(key)
        }
    }

    fun unsubscribe() {
        (view as InfluenceGame).network.messages.unsubscribe(statusPath())
        clearSubscriptions()
    }

    private fun clearSubscriptions() {
        subscriptionKeys.forEach {
            (view as InfluenceGame).network.messages.unsubscribe(it)
        }

        subscriptionKeys.clear()
    }

    companion object GlobalMapKeys {
        private val clearColor = ColorTheme.current().baseColor.tint(alpha = 0f)

        /**
         * Node n1 and cell 42 give a path ending in nodes/n1/map/data/42.
         */
        fun tileDataPath(node: String, cellId: String) = "discord/global_map/nodes/$node/map/data/$cellId"

        fun statusPath() = "discord/global_map/status/v9"
    }

    /**
     * Icons and text share one cache; icons are keyed by id plus suffix, and text by its string
     * plus the colour's hex.
     */
    private inner class TileLabels {
        private val cache = mutableMapOf<String, Drawable>()

        fun getIcon(id: String, size: Float, color: Color = Color.WHITE, suffix: String = ""): Drawable {
            // The size and colour from the first request for a key are kept; later calls with that
            // key reuse the cached Drawable.
            return cache.getOrPut(id + suffix) {
                createIcon(atlas, id, suffix, size, color)
            }
        }

        fun getText(text: String, color: Color = Color.WHITE): Drawable {
            // Including the colour in the key keeps the same text in two colours as separate cache
            // entries.
            return cache.getOrPut(text + color.toHex()) { TextLabel(text, color) }
        }

        fun statusLabel(tileInfo: MapTileInfo): Drawable? {
            return when (displayMode) {
                BattleTeamPanel.Tab.BATTLES -> iconForStatus(tileInfo.baseStatus)
                BattleTeamPanel.Tab.TEAM -> iconForStatus(tileInfo.status)
            }
        }

        fun scoreLabel(tileInfo: MapTileInfo): Drawable? {
            return when (displayMode) {
                BattleTeamPanel.Tab.BATTLES -> labelForStatus(tileInfo, tileInfo.baseStatus)
                BattleTeamPanel.Tab.TEAM -> labelForStatus(tileInfo, tileInfo.status)
            }
        }

        fun iconForStatus(status: TileStatus): Drawable? {
            return when (status) {
                // IDLE tiles get no icon, and TARGET uses a white icon at 0.65 alpha.
                TileStatus.ATTACKED -> getIcon("attacked_w", 32f)

                TileStatus.TARGET -> getIcon("defence", 32f, color = Color.WHITE.tint(alpha = 0.65f))

                TileStatus.COOLDOWN -> getIcon("cooldown", 32f)

                TileStatus.IDLE -> null
            }
        }

        fun labelForStatus(tileInfo: MapTileInfo, status: TileStatus): Drawable? {
            return when (status) {
                TileStatus.ATTACKED -> {
                    // With cycle-based scoring, the tile's battleScore is shown in the owner
                    // team's colour, or white if there is no owner; a null score shows nothing.
                    if (rules.cycleBasedScoringEnabled) {
                        tileInfo.tileData.battleScore?.run {
                            getText(
                                this,
                                tileInfo.ownerTeam?.color() ?: Color.WHITE,
                            )
                        }
                    } else {
                        // Otherwise the number shown is cycles plus one: 2 cycles displays "3".
                        getText((tileInfo.tileData.cycles + 1).toString())
                    }
                }

                TileStatus.TARGET,
                TileStatus.IDLE -> null

                TileStatus.COOLDOWN -> {
                    // Cooling-down tiles show their cooldown value as white text.
                    getText(tileInfo.cooldown.toString())
                }
            }
        }
    }
}
