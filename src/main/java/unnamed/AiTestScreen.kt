/*
 * Runs AI-only matches one after another from a queue of preset configurations and hands each
 * result to a SimulationRunner. The init block builds a runner for the first preset whose callback
 * calls startNewMatch, which smooths a fresh field in a coroutine, then createMatch builds the
 * Match and setUpMatch wires the field actor, camera controller and HUD. Each render frame
 * advances the match, ends it once one player remains, and at turn 40 or later forces a win for
 * the player with the most cells. endMatch reports to the runner and, when that runner is done,
 * starts a runner for the next preset. The match, matchEnded and winnerPicked fields are shared by
 * all these paths and reset for each new match.
 */
package unnamed

import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.MatchResult
import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.model.MatchType
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.match.FightData
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.Player
import com.garvirel.influence.model.player.PlayerType
import com.garvirel.influence.model.player.unite.UnionsListener
import kotlinx.coroutines.launch

/**
 * Screen to test AI.
 */
class AiTestScreen(game: InfluenceGame) : BaseInfluenceScreen(game, 0f),
    FieldController.FieldListener, GameInputListener, UnionsListener, Match.PlayerLostListener,
    FieldController.FieldActionListener, GameHud.GameHudListener {



    /**
     * Null until the first generated field has been turned into a match by createMatch.
     */
    private var match: Match? = null

    /**
     * Time of the previous back press, compared in onBackPressed to detect two presses less than
     * 250 ms apart.
     */
    private var lastBackPressMillis = 0L

    /**
     * matchEnded keeps render from calling endMatch twice for one match, and winnerPicked keeps
     * the turn-40 tiebreak from running twice; createMatch clears both.
     */
    private var matchEnded = false
    private var winnerPicked = false

    private var hud: GameHud? = null
    private var fieldScreen: FieldCameraController? = null
    private var fieldListener: CellFieldActor? = null

    /**
     * Each preset replaces the two-player map from createDefaultSettings with four seats, keeping
     * the symmetry, darkness and field-size defaults.
     */
    private val presets = listOf(
        TestConfig(
            "L-HHHH",
            createDefaultSettings().apply {
                players = mutableMapOf(
                    0 to PlayerType.Hunter,
                    1 to PlayerType.Hunter,
                    2 to PlayerType.Hunter,
                    3 to PlayerType.Hunter,
                )
                // Read after the map is replaced, so it is 4 here rather than the default's 2.
                numberOfPlayers = players.size
            },
            100
        ),
        TestConfig(
            "L-VHHH",
            createDefaultSettings().apply {
                // Same as the first preset except seat 0 is a Villain.
                players = mutableMapOf(
                    0 to PlayerType.Villain,
                    1 to PlayerType.Hunter,
                    2 to PlayerType.Hunter,
                    3 to PlayerType.Hunter,
                )
                numberOfPlayers = players.size
            },
            100
        )
    )

    /**
     * current() supplies the first runner's preset; endMatch asks next() for later ones, and a
     * null result starts no further runner.
     */
    private val presetSelector = TestConfigQueue(presets)

    /**
     * Kotlin runs property initializers and init blocks in textual order, so presets,
     * presetSelector and ui exist before the init block uses them.
     */
    private val ui = SceneUpdater(this).apply { layout() }

    override fun getScreenAtlas() = assets.getAtlas("gameScreen")

    private lateinit var resultController: SimulationRunner

    init {
        // The runner is given the preset and a callback into startNewMatch; start() is called here
        // at construction and again by onPrimaryAction.
        resultController = SimulationRunner(presetSelector.current()) { settings ->
            startNewMatch(settings)
        }
        resultController.start()
    }



    /**
     * Called on every resize and once when the camera controller is first created.
     */
    fun refreshLayout() {
        ui.layout()

        fieldScreen?.onWindowResized()
    }

    private fun resumeMatch() {
        if (match != null) {
            match!!.isPaused = false
            hidePopup()
        }
    }

    /**
     * The field is reset synchronously, but smoothing and match creation run inside a coroutine;
     * an exception there is only logged, so no new match is created and match keeps its previous
     * value.
     */
    private fun startNewMatch(settings: MatchSettings) {
        val field = FieldModel()
        field.reset(settings)

        scope.launch {
            try {
                val generatedField = smoothField(field, settings.symmetry)
                createMatch(settings, generatedField)
            } catch (e: Throwable) {
                this@AiTestScreen.logError("Error generating new map", throwable = e)
            }
        }
    }


    /**
     * Clearing the stage root and the camera root first means each match starts from empty actor
     * trees; the camera controller and HUD are created only on the first call and reused
     * afterwards.
     */
    private fun setUpMatch() {
        stage.getRoot().clearChildren()
        match!!.fieldController.addListener(this)
        if (fieldScreen == null) {
            // The board layout is sized from the first match's field only, since later calls skip
            // this branch.
            val size = BoardSizer.createLayout(match!!.fieldController.model.size.info())

            fieldScreen = FieldCameraController(this, size)
            addInfoOverlay()
            refreshLayout()
        }
        val cameraController = fieldScreen!!
        cameraController.getRoot().clearChildren()

        val fieldRenderer = FieldRenderer(match!!.fieldController.model)
        val actor = CellFieldActor(
            cameraController,
            fieldRenderer,
            match!!.fieldController,
            match!!.fieldController.model.collectibles,
            match!!.settings.type == MatchType.DUELS)
        match!!.fieldController.setView(actor)
        match!!.fieldController.setActionListener(this)
        // The same CellFieldActor is passed for both parameters.
        fieldScreen!!.attachView(actor, actor)
        fieldListener = actor

        if (hud == null) {
            hud = GameHud(this)
        }
        hud!!.setMatch(match!!, fieldScreen!!.isZoomBeyondLimit())

        fieldScreen!!.zoomListener = hud

        // The HUD must be re-added on each call because clearChildren above removed it from the
        // stage.
        stage.addActor(hud)
    }

    /**
     * The popup is read before super.hidePopup runs, so the check sees the popup being closed;
     * closing a PausePopup also unpauses the match.
     */
    override fun hidePopup() {
        val popup = popup
        val isTutorial = popup is PausePopup
        super.hidePopup()
        if (isTutorial) {
            resumeMatch()
        }
    }

    override fun load() {
        super.load()

        if (match != null) {
            setUpMatch()
        }

        // In scene2d, returning true from touchDown makes this listener receive the rest of that
        // touch; here that happens only below the HUD panel's bottom offset.
        stage.addListener(object : InputListener() {
            override fun touchDown(
                event: InputEvent,
                x: Float,
                y: Float,
                pointer: Int,
                button: Int
            ): Boolean {
                // compares the touch position with the hud's bottom offset
                return y < LayoutHelper.bottomOffset(this@AiTestScreen, GameHud.panelHeight, false)
            }
        })
    }

    /**
     * In low-end mode the darkness texture is skipped and a plain group is returned.
     */
    override fun createRootGroup(): TransitionGroup {
        val backdrop = TransitionGroup()
        if (!Settings.get().lowEndMode) {
            val atlas = assets.getAtlas("gameScreen2")
            val darkness = atlas.region("backgroundDarkness")
            backdrop.background(darkness)
        }
        return backdrop
    }

    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        refreshLayout()
    }

    /**
     * The flags are reset before setUpMatch so render treats the new match as unfinished; the
     * listeners are attached after the intro animation starts.
     */
    private fun createMatch(settings: MatchSettings, field: FieldModel) {
        match = Match(settings, field, MatchEnvironment.create())
        matchEnded = false
        winnerPicked = false

        setUpMatch()
        fieldListener?.animateIntro()
        match!!.unionsListener = this
        match!!.playerLostListener = this
    }

    override fun onStarsChanged() {}
    override fun onAdsWatched(adsWatchedPopup: Actor) {}

    /**
     * Expects match.result to be set; the end is reported to analytics, the events logger and the
     * current player before the runner sees it.
     */
    private fun endMatch(match: Match) {
        val result: MatchResult = match.result!!
        (game as InfluenceGame).analytics.logMatchEnd(result.win, match.turn)
        match.eventsLogger.logMatchEnd()
        match
            .pm!!
            .current()!!
            .onMatchEnd(result.win)
        matchEnded = true

        resultController.onMatchFinished(match, result)

        // With the two presets, once the L-HHHH runner reports done, next() supplies L-VHHH and a
        // new runner is built and started for it.
        if (resultController.isDone()) {
            val preset = presetSelector.next()

            if (preset != null) {
                resultController = SimulationRunner(preset) { settings ->
                    startNewMatch(settings)
                }
                resultController.start()
            }
        }
    }

    override fun onAttackResolved(
        attack: Cell,
        defense: Cell,
        calculator: FightCalculator
    ) {
    }

    override fun onZoomAction() {
    }

    override fun onPrimaryAction() {
        resultController.start()
    }

    override fun onSecondaryAction() {
    }

    fun onTurnChanged(turn: Int) {
    }

    override fun onAttackResult(
        defense: Cell,
        fightData: FightData
    ) {
    }

    override fun onFieldUpdated() {
    }

    fun onMoveCompleted() {
    }

    override fun onDefenseResult(
        defense: Cell,
        fightData: FightData
    ) {
    }

    override fun onClearSelection() {
    }

    override fun onCellClicked(clicked: Cell) {
    }

    /**
     * Two presses within 250 ms navigate away: presses at 1000 ms and 1200 ms differ by 200, so
     * navigateOnBack runs. The timestamp is updated on every press, and the press is still handled
     * below: a popup implementing OnBackListener receives it, any other popup is hidden and the
     * match unpaused, and with no popup the pause state is toggled.
     */
    override fun onBackPressed() {
        game.sounds().playClick()
        val currentTimeMillis = System.currentTimeMillis()
        if (currentTimeMillis - lastBackPressMillis < 250L) {
            navigateOnBack()
        }
        lastBackPressMillis = currentTimeMillis
        if (hasPopup()) {
            val popup = popup
            if (popup is OnBackListener) popup.onBack() else {
                hidePopup()
                match!!.isPaused = false
            }
        } else if (match != null) {
            if (match!!.isPaused) {
                resumeMatch()
            } else {
                pauseMatch()
            }
        }
    }

    private fun phaseChanged(savedValue: Match.Phase, currentValue: Match.Phase): Boolean {
        return savedValue != currentValue
    }

    /**
     * Passes the lost player and the current match to the runner.
     */
    override fun onPlayerLost(lostPlayer: Player) {
        resultController.recordLoseTurn(lostPlayer, match!!)
    }

    override fun onPlayersUnited(
        left: Player,
        joined: Player,
        unitedCells: List<Cell>
    ) {
    }

    /**
     * The match is paused only when no popup is open.
     */
    override fun pause() {
        super.pause()
        if (!hasPopup() && match != null) {
            match!!.isPaused = true
        }
    }

    private fun pauseMatch() {
        if (match != null) {
            match!!.isPaused = true
        }
    }

    /**
     * Order per frame: clear the screen, update UI and camera view, draw the stage, update config,
     * then advance the match.
     */
    override fun render(delta: Float) {
        Assets.gl.glClearColor(
            backgroundColor.r, backgroundColor.g, backgroundColor.b,
            backgroundColor.a
        )
        // GL_COLOR_BUFFER_BIT
        Assets.gl.glClear(16384)
        // GL_BLEND
        Assets.gl.glEnable(3042)
        ui.update(delta)
        if (fieldScreen != null) {
            fieldScreen!!.updateView(delta)
        }
        stage.getViewport().apply()
        stage.getCamera().update()
        stage.act(delta)
        stage.draw()
        config.update(delta)
        if (match == null) {
            return
        }
        // The phase is sampled before and after act, so a transition into the attack phase during
        // this frame advances the current player once and logs the new player's number.
        val phase = match!!.phase
        match!!.act(delta)
        val phase1 = match!!.phase
        if (phaseChanged(phase, phase1) && match!!.isInAttackPhase) {
            val current = match!!.pm.nextCurrentPlayer()
            match!!.eventsLogger.logPlayerChange(current.number)
        }
        if (!matchEnded) {
            if (match!!.isEnded && match!!.pm.numberOfPlayerInGame == 1) {
                endMatch(match!!)
            }
            // Only a strictly larger cell count replaces the leader, so ties go to the lower
            // index: counts 5, 9, 9, 3 pick index 1.
            if (!matchEnded && match!!.turn >= 40 && !winnerPicked) {
                val players: Array<Player> = match!!.pm.players
                var winner: Player? = null
                if (players.isNotEmpty()) {
                    winner = players[0]
                    val last = players.lastIndex
                    if (last != 0) {
                        var highestCells = winner.cells.size
                        for (i in 1..last) {
                            val challenger: Player = players[i]
                            val challengerCells = challenger.cells.size
                            if (highestCells < challengerCells) {
                                winner = challenger
                                highestCells = challengerCells
                            }
                        }
                    }
                }
                winnerPicked = true
                finishWithWinner(winner!!)
            }
        }
    }

    /**
     * WORKSHOP matches go to the error screen and all other types to the rules screen; nothing
     * happens without a match.
     */
    private fun navigateOnBack() {
        if (match != null) {
            when (match!!.settings.type) {
                MatchType.WORKSHOP -> (game as InfluenceGame).navigator.navigate(Screen.ErrorScreen, null)
                else -> (game as InfluenceGame).navigator.navigate(
                    Screen.RulesScreen,
                    null
                )
            }
        }
    }

    /**
     * A paused match is resumed only when no popup is shown.
     */
    override fun resume() {
        super.resume()
        if (match != null) {
            if (match!!.isPaused && !hasPopup()) {
                resumeMatch()
            }
        }
    }

    /**
     * Every other player's score is set to 0 before forceWin, leaving the chosen player as the
     * only one with a score; the match is unpaused after endMatch has run.
     */
    private fun finishWithWinner(player: Player) {
        match!!.isInterrupted = true
        val players: Array<Player> = match!!.pm.players
        for (p in players) {
            if (p != player) {
                p.score = 0
            }
        }

        match!!.forceWin()

        hidePopup()
        endMatch(match!!)
        match!!.isPaused = false
    }

    override fun show() {
        super.show()
        addInfoOverlay()
    }

    /**
     * InputMultiplexer offers events to processors in order, so the stage sees input before the
     * camera controller.
     */
    private fun addInfoOverlay() {
        val overlay = InputMultiplexer(stage)
        if (fieldScreen != null) {
            overlay.addProcessor(fieldScreen!!)
        }
        Assets.input.setInputProcessor(overlay)
    }

    companion object {

    }

    private val matchOrThrow: Match
        get() = match!!

    /**
     * Two Hunters on a large symmetric field without darkness; symmetry is what startNewMatch
     * passes to smoothField.
     */
    private fun createDefaultSettings(): MatchSettings {
        return MatchSettings().apply {
            players = mutableMapOf(
                0 to PlayerType.Hunter,
                1 to PlayerType.Hunter,
            )
            numberOfPlayers = players.size
            symmetry = true
            darkness = false
            fieldSize = FieldSize.LARGE
        }
    }
}
