/*
 * Shows the team map: a separate background stage with a black fill and a team-tinted map image is
 * drawn beneath the main stage, whose root group holds the top and bottom panels and black inset
 * strips. The GlobalMap's callbacks push rankings, IP and tile state into those panels, and a
 * FieldCameraController moves the map inside a 3390 by 3390 world viewport. createRootGroup must
 * run before show, hide or onBackPressed, since it assigns the lateinit map and panels. A timeline
 * timeout, or a resume after a pause, sends the player to the status screen.
 */
package unnamed

import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.scenes.scene2d.Stage
import com.badlogic.gdx.utils.Scaling
import com.badlogic.gdx.utils.viewport.ExtendViewport
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.Bonuses
import com.garvirel.influence.backend.response.CycleData
import com.garvirel.influence.backend.response.GeoMap
import com.garvirel.influence.backend.response.GlobalMapRules
import com.garvirel.influence.backend.response.MyData

/**
 * What the team map opens with (route GlobalMap): the cycle, the player's data, the rules, the
 * tiles as they stand, the bonuses and the teams' scores by lands.
 */
data class GlobalMapData(
    val cycle: CycleData,
    val myData: MyData,
    val rules: GlobalMapRules,
    val initialState: GeoMap,
    val bonuses: Bonuses,
    val scoreByLands: Map<String, Int>
)

class GlobalMapScreen(
    game: InfluenceGame,
    private val data: GlobalMapData
) : BaseInfluenceScreen(game) {

    /**
     * Set by pause; once it is true, every later resume navigates to the status screen.
     */
    private var paused = false

    /**
     * Assigned in createRootGroup; show, hide and the panel callbacks read it, so that method must
     * run first.
     */
    private lateinit var globalMap: GlobalMap

    /**
     * Created in createRootGroup; render, resize and the input layer reach it through safe calls,
     * so they skip it while it is null.
     */
    private var controller: FieldCameraController? = null

    private lateinit var topPanel: TeamInfluenceScreen
    private lateinit var bottomPanel: TeamMapPanel

    // Dark background
    private val stage2: Stage

    init {
        val backgroundModel = OrthographicCamera()
        // Min and max width are both WorldSize.width, so the visible width is fixed, while a max
        // height of 0 means no limit, letting the height grow with the screen's aspect ratio.
        val backgroundView = ExtendViewport(WorldSize.width, WorldSize.height, WorldSize.width, 0f, backgroundModel)
        backgroundModel.moveTo(
            LayoutHelper.startX(this),
            LayoutHelper.startY(this),
            0f
        )
        // The two-argument update does not recenter the camera, so the position set by moveTo is
        // kept while the viewport is sized to the current screen.
        backgroundView.update(Assets.graphics.width, Assets.graphics.height)

        stage2 = Stage(backgroundView)
    }

    override fun getDefaultTransition(): Screen? = Screen.RulesScreen

    override fun createRootGroup(): TransitionGroup {
        val rootGroup = TransitionGroup()

        // =================== BACKGROUND ===================
        val backgroundGroup = TransitionGroup()

        val backgroundColor = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
        backgroundColor.setColor(Color.BLACK)
        backgroundColor.center(LayoutHelper.leftOf(this, 0f), LayoutHelper.bottomOffset(this, 0f, true))
        // Width and height
        backgroundColor.sizeTo(LayoutHelper.widthOf(this), LayoutHelper.heightOf(this))
        backgroundGroup.addActor(backgroundColor)

        val backgroundImage = RegionImage()
        val assets = assetManager
        // Falls back to the converted region path when the plain name is not found
        val backgroundRegion = assets.findRegion("globalmap/global_map_background")
            ?: assets.findRegion(regionPath("globalmap/global_map_background"))
        // The non-null assertion throws if neither lookup finds the region.
        backgroundImage.setRegionScaled(backgroundRegion!!, Scaling.fillY)
        backgroundImage.addBefore(backgroundColor)
        // Tints the map image with the player's team colour at 80% opacity.
        backgroundImage.setColor(teamColor(resolveTeam(data.myData)).copy(a = 0.8f))
        backgroundGroup.addActor(backgroundImage)

        stage2.addActor(backgroundGroup)
        // ====================================================

        val myData = data.myData
        // The callbacks set on the map read topPanel and bottomPanel, which are assigned further
        // down, so none of them may fire before createRootGroup finishes, or a lateinit access
        // error is thrown.
        globalMap = GlobalMap(
            cycleData = data.cycle,
            myData = myData,
            rules = data.rules,
            bonuses = data.bonuses,
            initialState = data.initialState,
        ).also {
            // On each refresh, ranks teams from the tile map together with the fixed scoreByLands,
            // updates the timeline shares and land counts, and shows the player's own count, or 0
            // when their team id is not in the ranking.
            it.onRefresh = {
                val rankedTeams = it.tileMap.rankTeams(data.scoreByLands)
                topPanel.eventTimeline.updateTeamShares(rankedTeams)
                topPanel.eventScore.showTeamLandCounts(rankedTeams)

                val myTeam = rankedTeams.find { team -> team.first.id == it.myData.myTeamId }
                topPanel.showTilesOwned(myTeam?.second ?: 0)
            }
            // Shows the new remaining IP and redraws the bottom panel's tile using the timeline's
            // remaining time.
            it.onIpChanged = { ipChanged ->
                topPanel.showIpToSpend(ipChanged)
                bottomPanel.refreshTile(topPanel.eventTimeline.timeRemaining)
            }
            // A selected tile opens the bottom panel with that tile's cell state; a null selection
            // collapses the panel.
            it.onSelectionChanged = { selectedTile ->
                if (selectedTile != null) {
                    val currentTime = topPanel.eventTimeline.timeRemaining
                    val tileData = it.tileMap.getCellState(selectedTile)
                    bottomPanel.expand(currentTime, tileData)
                } else {
                    bottomPanel.collapse()
                }
            }
            // Each cell update redraws the bottom panel with that cell's new state.
            it.tileMap.onCellUpdated = { updatedTile, tileState ->
                bottomPanel.refreshTile(topPanel.eventTimeline.timeRemaining, tileState)
            }
        }

        // The controller drives its own world viewport from createWorld, not the UI stage's
        // viewport.
        controller = FieldCameraController(
            parentScreen,
            createWorld()
        )
        controller!!.attachView(globalMap, globalMap)

        // =================== UPPER PANEL ===================
        val myTeam = resolveTeam(globalMap.myData)
        topPanel = TeamInfluenceScreen(globalMap, myTeam).also {
            it.y = LayoutHelper.alignTop(parentScreen, 260f)
            // When the event timer runs out, the screen leaves for the status screen.
            it.eventTimeline.onTimeout = {
                navigate(
                    (game as InfluenceGame).navigator,
                    Screen.GlobalMapStatusScreen
                )
            }
            // Skipping grants 100_000 IP and reports the new remaining IP through onIpChanged, so
            // both panels refresh.
            it.eventTimeline.onDismiss = {
                globalMap.ipAvailable += 100_000
                globalMap.onIpChanged(globalMap.ipRemaining)
            }
            // Opens a leaderboard with two sections: the scores passed in with the screen data,
            // which stay fixed, and per-land counts computed from the current tile map at the
            // moment of the tap.
            it.onTap = {
                showContentPopup(parentScreen) {
                    val landsRanking = entriesFromScores(data.scoreByLands)

                    val tilesRanking = globalMap.tileMap.getScoreByLands()
                    val tilesRepresentation = entriesFromCounts(tilesRanking)

                    val lists = listOf(
                        LeaderboardSection("Teams by lands", landsRanking),
                        LeaderboardSection("Teams by IP", tilesRepresentation),
                    )
                    showLeaderboard(this, lists)
                }
            }
            // Seeds the IP display before any onIpChanged call.
            it.showIpToSpend(globalMap.ipRemaining)
        }
        rootGroup.addActor(topPanel)
        // ====================================================

        // =================== CENTRAL TOP ===================
        val dead = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
        dead.setColor(Color.BLACK)
        // A black strip as tall as the top inset, placed at the top edge so the map does not show
        // behind that inset.
        dead.sizeTo(LayoutHelper.widthOf(parentScreen), ScreenMetrics.topInset(platform))
        dead.y = LayoutHelper.topOffset(parentScreen, dead.height, true)
        rootGroup.addActor(dead)
        // ====================================================

        // =================== LOWER PANEL ===================
        bottomPanel = TeamMapPanel(globalMap, resolveTeam(data.myData)).also {
            it.y = LayoutHelper.bottomOffset(parentScreen, 0f, true)
        }
        rootGroup.addActor(bottomPanel)
        // ====================================================
        val dead2 = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
        dead2.setColor(Color.BLACK)
        dead2.sizeTo(LayoutHelper.widthOf(parentScreen), -ScreenMetrics.bottomInset(platform))
        dead2.y = LayoutHelper.bottomOffset(parentScreen, 0f, true)
        rootGroup.addActor(dead2)

        return rootGroup
    }

    override fun show() {
        super.show()
        // Input routing is installed on each show and replaces whatever processor was set before.
        addUpdatableLayer()

        globalMap.startHighlight()
    }

    override fun render(delta: Float) {
        super.render(delta)

        // The background stage is acted and drawn first and the main stage last, with the
        // controller updating the map view in between, so the panels draw over the background.
        stage2.act(delta)
        stage2.draw()
        controller?.updateView(delta)

        stage.draw()
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        // Lets the controller refit its world viewport after the base class has resized.
        controller?.onWindowResized()
    }

    override fun onBackPressed() {
        // A back press first collapses an open bottom panel; the base handling runs only when
        // collapse returns false.
        if (bottomPanel.collapse()) return

        super.onBackPressed()
    }

    override fun hide() {
        super.hide()
        globalMap.unsubscribe()
    }

    override fun pause() {
        super.pause()
        paused = true
    }

    override fun resume() {
        super.resume()
        // A resume that follows a pause leaves for the status screen instead of returning to the
        // map.
        if (paused) {
            navigate(
                (game as InfluenceGame).navigator,
                Screen.GlobalMapStatusScreen
            )
        }
    }

    private fun createWorld(): ExtendViewport {
        val tileMap = OrthographicCamera()
        // The minimum world is 3390 by 3390 units with no maximum, so ExtendViewport widens one
        // axis to the screen's aspect ratio and the whole square stays visible.
        return ExtendViewport(
            BG_WIDTH,
            BG_HEIGHT,
            tileMap
        )
    }

    private fun addUpdatableLayer() {
        // InputMultiplexer offers each event to the main stage first, then the background stage,
        // stopping at the first one that handles it, so the panels get touches before the layers
        // behind them.
        val layer = InputMultiplexer(stage, stage2).also { layer ->
            controller?.let { layer.attachController(it) }
        }

        Assets.input.setInputProcessor(layer)
    }

    companion object {
        private const val BG_WIDTH = 3390f
        private const val BG_HEIGHT = 3390f
    }
}
