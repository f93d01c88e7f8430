/*
 * Runs one match screen at a time. A match is built from stored settings, restored from passed
 * data or replayed from its saved start, and `setupMatchViews` attaches the board, HUD and hints
 * to it. Every frame, `render` advances the match, watches for phase changes, hint triggers, the
 * end of the match and a stuck state, and opens dialogs for them. Field, union and player-loss
 * callbacks come back to this class and turn into sounds, backlight flashes and hints. The
 * `matchEnded`, `pendingPauseDialog` and hint flags let `render` fire each of these events once,
 * and the popup methods reopen or resume the match around them.
 */
package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.InputMultiplexer
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.scenes.scene2d.Action
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.actions.Actions
import com.badlogic.gdx.utils.viewport.ExtendViewport
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.controller.MatchSaver
import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.Collectibles
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.MatchResult
import com.garvirel.influence.model.MatchSettings
import com.garvirel.influence.model.MatchType
import com.garvirel.influence.model.Settings
import com.garvirel.influence.model.StarsKeeper
import com.garvirel.influence.model.match.FightData
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.player.HumanPlayer
import com.garvirel.influence.model.player.Player
import com.garvirel.influence.model.player.unite.UnionsListener
import com.garvirel.influence.screen.popup.PassPhonePopup
import com.garvirel.influence.services.config.showBanners
import kotlinx.coroutines.launch
import com.badlogic.gdx.graphics.g2d.TextureAtlas

open class GameScreen(
    game: InfluenceGame
) : BaseInfluenceScreen(game, 0f), FieldController.FieldListener, GameInputListener,
    UnionsListener, Match.PlayerLostListener, FieldController.FieldActionListener, GameHud.GameHudListener {

    /**
     * Throws if no match is set, so any method that can run before a match exists tests
     * `currentMatch` first.
     */
    val match: Match
        get() = currentMatch!!

    var backlight: BacklightEffect? = null
        private set
    private var hud: GameHud? = null
    private var boardView: FieldCameraController? = null
    var matchController: CellFieldActor? = null
        private set
    var hintsDrawer: ExpandableMenu? = null
        private set
    private var eventsHandler: HintsController? = null
    private var lastBackPressTime: Long = 0
    private var matchEnded: Boolean = false
    private var stuckWarningShown: Boolean = false
    private var attackHintShown: Boolean = false
    private var powerHintShown: Boolean = false
    private var pendingPauseDialog: Boolean = false
    private var turnIndicator: TripleRingSpinner? = null

    private val sceneUpdater: SceneUpdater = SceneUpdater(this).apply { layout() }
    private var matchSaver: MatchSaver? = null
    var currentMatch: Match? = null
    private var exitTarget: Screen? = null

    companion object {
        val TAG = GameScreen::class.java.simpleName
    }

    /**
     * When no match is passed in, a new one is generated from stored settings. Otherwise the
     * passed match keeps its saver, is resumed and is rebound to this screen's union and
     * player-lost callbacks.
     */
    constructor(game: InfluenceGame, data: GameScreenData?) : this(game) {
        val dataMatch = data?.match
        if (dataMatch == null) {
            startNewMatchFromStoredSettings()
        } else {
            matchSaver = dataMatch.matchSaver
            currentMatch = dataMatch
            game.logger.logSettings(dataMatch.settings)
            resumeMatch()
            matchController?.animateIntro()
            dataMatch.unionsListener = this
            dataMatch.playerLostListener = this
        }
        exitTarget = data?.exitScreen
    }

    /**
     * The popup is hidden before `finishMatch` so that the stats popup `finishMatch` opens is not
     * the one being closed. The unpause comes last so the forced result is already final when play
     * resumes.
     */
    fun forceFinish(win: Boolean) {
        match.isInterrupted = true
        if (win) {
            match.forceWin()
        } else {
            match.forceLose()
        }
        hidePopup()
        finishMatch(match)
        match.isPaused = false
    }

    /**
     * A duels training match goes straight to the lobby. Any other match has its result submitted
     * when it is online, unfinished and past turn 0. The blocker then fades to opaque,
     * `replayMatch` runs behind it, and its alpha snaps back to 0.
     */
    fun fadeOutAndExit() {
        if (hasPopup()) {
            hidePopup()
        }
        (game as InfluenceGame).music.stop()
        if (hasPopup()) {
            hidePopup()
        }
        match.isPaused = false
        if (match.settings.type == MatchType.DUELS_TRAINING) {
            game.router.navigate(ExitTarget.DuelsLobby)
        } else {
            if (!match.isEnded && match.settings.online && match.turn > 0) {
                saveMatchResult(match)
            }
            setBlockerOpaque(true)
            blocker!!.addAction(Actions.sequence(Actions.alpha(1.0f, Durations.fade), object : Action() {
                override fun act(delta: Float): Boolean {
                    replayMatch()
                    return true
                }
            }, Actions.alpha(0.0f, 0.0f)))
        }
    }

    /**
     * No fade-in follows here: `startMatch` later sets the blocker alpha to 0 once the new field
     * is ready.
     */
    private fun fadeOutToNextMatch() {
        showBanner()
        if (hasPopup()) {
            hidePopup()
        }
        match.isPaused = false
        if (!match.isEnded && match.settings.online && match.turn > 0) {
            saveMatchResult(match)
        }
        setBlockerOpaque(true)
        blocker!!.addAction(Actions.sequence(Actions.alpha(1.0f, Durations.fade), object : Action() {
            override fun act(delta: Float): Boolean {
                startNewMatchFromStoredSettings()
                return true
            }
        }))
    }

    /**
     * The popup type is checked before the base call hides it, because only a pause popup should
     * resume the match when it closes.
     */
    override fun hidePopup() {
        val hadMatchMode: Boolean = popup is PausePopup
        super.hidePopup()
        if (hadMatchMode) {
            resumeMatch()
        }
    }

    private fun showBanner() {
        if (game.config.showBanners) {
            (game as InfluenceGame).platform.showBanner()
        }
    }

    /**
     * A stuck-state dialog that `render` deferred while a popup was open is shown here, once that
     * popup is gone.
     */
    override fun hidePopupThen(onHidden: () -> Unit) {
        super.hidePopupThen(onHidden)
        if (pendingPauseDialog) {
            pendingPauseDialog = false
            showTurnDialog()
        }
    }

    /**
     * With more than one human on one device the match is forced offline. The saver stores the
     * initial state, which `replayMatch` later restores for a replay on the same map.
     */
    private fun startMatch(fieldModel: FieldModel) {
        matchSaver = MatchSavers.create()
        currentMatch = Match(Settings.get().matchSettings, fieldModel, matchSaver)
        if (match.pm.numberOfHumans > 1) {
            match.settings.online = false
        }
        matchSaver!!.attach(match)
        matchSaver!!.storeInitial(match)
        matchEnded = false
        stuckWarningShown = false
        blocker!!.color.a = 0.0f
        attachTurnIndicator()
        setupMatchViews()
        matchController?.animateIntro()
        match.unionsListener = this
        match.playerLostListener = this
    }

    /**
     * A paused match counts as not running, so both turn buttons do nothing while a pause popup or
     * dialog is up.
     */
    private fun isMatchRunning(): Boolean {
        return currentMatch != null && !match.isPaused
    }

    /**
     * True only in a game with several humans still playing where the next player is human;
     * `render` then hands off through the pass-phone popup.
     */
    private fun isHumanTurnNext(): Boolean {
        return match.pm.numberOfHumansInGame > 1 && match.pm.nextPlayer is HumanPlayer
    }

    /**
     * Views are built here only for a match already set by the constructor; new matches build
     * theirs in `startMatch`.
     */
    override fun load() {
        super.load()
        if (currentMatch != null) {
            setupMatchViews()
        }
        // Touches in the HUD strip are consumed here
        stage.addListener(object : InputListener() {
            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                // Returning true marks the touch as handled, and because the stage comes first in
                // the input multiplexer, the board view never receives touches inside the HUD
                // strip.
                return y < LayoutHelper.bottomOffset(this@GameScreen, GameHud.panelHeight, false)
            }
        })
    }

    private fun hasPhaseChanged(savedValue: Match.Phase, currentValue: Match.Phase): Boolean {
        return savedValue != currentValue
    }

    /**
     * The interstitial shows only when banners are enabled, the player is not premium and the
     * match is offline or a workshop match.
     */
    private fun maybeShowBanner() {
        if (game.config.showBanners && !PremiumStatus.isPremium() &&
            (!match.settings.online || match.settings.type == MatchType.WORKSHOP)
        ) {
            (game as InfluenceGame).platform.showInterstitial()
        }
    }

    open fun onBoardReady() {}

    open fun configureHints(hintsDrawer: ExpandableMenu) {}

    /**
     * The half-second delay runs as an action on the blocker, so a blocker is made first if none
     * exists.
     */
    private fun startMatchAfterDelay(fieldModel: FieldModel) {
        if (blocker == null) {
            setBlockerOpaque(true)
        }
        blocker!!.addAction(Actions.delay(0.5f, Actions.run(object : Runnable {
            override fun run() {
                startMatch(fieldModel)
            }
        })))
    }

    /**
     * Tournament progress is recorded only for tournament matches whose id does not start with "8"
     * and that have a numeric tournament id. Setting `matchEnded` stops `render` from calling this
     * again on later frames.
     */
    open fun finishMatch(match: Match) {
        val result: MatchResult = match.result
        if (result.matchSettings.type == MatchType.TOURNAMENT) {
            if (!result.matchSettings.matchId.startsWith("8")) {
                result.matchSettings.tournamentId()?.toInt()?.let {
                    TournamentProgress(game).markPlayed(it)
                }
            }
        }

        playResultSound(result.win)
        matchSaver!!.setState("1")
        matchSaver!!.finish()
        showPopup(MatchStatsLoadingPopup(this, result))

        backlight!!.showMatchResult(match.pm.current().colors.main)
        (game as InfluenceGame).analytics.logMatchEnd(result.win, match.turn)
        match.eventsLogger.logMatchEnd()
        match.pm.current().onMatchEnd(result.win)
        matchEnded = true
        MatchEndTracker.track()
        maybeShowBanner()
    }

    open fun onBackOrSkip() {
        if (currentMatch != null && match.settings.type == MatchType.SINGLE) {
            fadeOutToNextMatch()
        } else {
            exitToMenu()
        }
    }

    /**
     * The pause popup is shown before the flag is set. The orientation listener is turned off even
     * when there is no match.
     */
    private fun pauseMatch(showAd: Boolean = true) {
        if (currentMatch != null) {
            showPopup(MatchModeFactory.createMode(this))
            match.isPaused = true
            if (showAd) {
                maybeShowBanner()
            }
        }
        (game as InfluenceGame).platform.disableOrientationListener()
    }

    protected fun playResultSound(win: Boolean) {
        (game as InfluenceGame).music.fadeOut(5.0f)
        if (win) {
            game.sounds().playWin()
        } else {
            game.sounds().playLose()
        }
    }

    /**
     * The stage is the first processor and the board view second, so the board only sees input the
     * stage left unhandled.
     */
    private fun setupOverlay() {
        val overlay: InputMultiplexer = InputMultiplexer(stage)
        val boardView = boardView
        if (boardView != null) {
            overlay.addProcessor(boardView)
        }
        Gdx.input.inputProcessor = overlay
    }

    override fun createRootGroup(): TransitionGroup {
        val transitionGroup: TransitionGroup = TransitionGroup()
        // In low-end mode the darkness background region is not drawn.
        if (!Settings.get().lowEndMode) {
            transitionGroup.background(resources.getAtlas("gameScreen2").region("backgroundDarkness"))
        }
        return transitionGroup
    }

    private fun resetBoardView() {
        sceneUpdater.layout()
        boardView?.onWindowResized()
    }

    /**
     * Restores the match from the saver's initial snapshot and rebuilds its views. If restoring
     * throws, a fresh match is started from stored settings instead.
     */
    private fun replayMatch() {
        try {
            currentMatch = matchSaver!!.restoreInitial()
            matchSaver!!.attach(match)
            matchEnded = false
            stuckWarningShown = false
            setupMatchViews()
            matchController?.animateIntro()
            match.unionsListener = this
            match.playerLostListener = this
        } catch (e: Exception) {
            (game as InfluenceGame).logger.logError("Can't replay match on the same map", e)
            startNewMatchFromStoredSettings()
        }
    }

    /**
     * The board view is re-laid out after every window resize so its camera follows the new size.
     */
    override fun resize(width: Int, height: Int) {
        super.resize(width, height)
        resetBoardView()
    }

    /**
     * Besides unpausing, this closes any popup, shows the banner and turns rotation back on only
     * when the settings allow it.
     */
    protected fun resumeMatch() {
        if (currentMatch != null) {
            match.isPaused = false
            hidePopup()
            showBanner()
            if (Settings.get().allowRotations) {
                (game as InfluenceGame).platform.enableOrientationListener()
            }
        }
    }

    open fun onStartEvents() {}

    private fun saveMatchResult(match: Match) {
        (game as InfluenceGame).matchResultStore.submit(match.result)
    }

    fun setMatchEnded(ended: Boolean) {
        matchEnded = ended
    }

    /**
     * The match is resumed first because `resumeMatch` hides popups; done the other way round, the
     * ads popup would be closed at once.
     */
    override fun onAdsWatched(adsWatchedPopup: Actor) {
        if (match.isPaused) {
            resumeMatch()
        }
        showPopup(adsWatchedPopup)
    }

    fun setMatchSaver(saver: MatchSaver?) {
        matchSaver = saver
    }

    /**
     * The board goes with its match, until a new one is shown.
     */
    protected fun clearBoard() {
        currentMatch = null
        matchController?.remove()
    }

    /**
     * Each resolved attack hands the battle odds to the hints controller for a hint.
     */
    override fun onAttackResolved(attack: Cell, defense: Cell, calculator: BattleCalculator) {
        eventsHandler!!.showBattleOddsHint(attack, defense, calculator)
    }

    /**
     * The primary action asks for confirmation when the settings say so; the secondary action
     * never does.
     */
    override fun onPrimaryAction() {
        endTurn(Settings.get().confirmEndTurn)
    }

    /**
     * The spinner is built once at the screen centre and reused. Each call restarts its animation
     * and adds it to the stage again.
     */
    protected fun createTurnIndicator() {
        if (turnIndicator == null) {
            turnIndicator = TripleRingSpinner(
                LayoutHelper.centerX(this),
                LayoutHelper.centerY(this), 150f
            )
        }
        turnIndicator!!.startAnimation(config)
        stage.addActor(turnIndicator)
    }

    override fun onZoomAction() {
        boardView!!.resetView()
    }

    /**
     * Pausing and setting `matchEnded` keep `render` from repeating the end and stuck checks while
     * this dialog is open; `resumeFromPopup` clears both.
     */
    private fun showTurnDialog() {
        match.isPaused = true
        showPopup(
            AttackPercentDialog(
                this, match.pm.current(),
                ownedPercent, match.pm.numberOfPlayerInGame
            )
        )
        matchEnded = true
    }

    /**
     * Example: presses at 1000 ms and 1200 ms are 200 ms apart, under 250, so the second one
     * exits. If the screen is still current afterwards, the press carries on as a normal back
     * press, and a pause from it shows no ad.
     */
    override fun onBackPressed() {
        game.sounds().playClick()
        val currentTimeMillis = System.currentTimeMillis()
        // A second back press within 250 ms leaves the match
        val doubleBack: Boolean = currentTimeMillis - lastBackPressTime < 250
        if (doubleBack) {
            exitToMenu()
            // The router shows the menu at once: nothing is left here to pause.
            if (currentScreen() !== this) return
        }
        lastBackPressTime = currentTimeMillis
        if (hasPopup()) {
            val screenPopup: Actor? = popup
            // A popup that handles back itself keeps the press, and nothing else happens.
            if (screenPopup is OnBackListener) {
                screenPopup.onBack()
                return
            }
            hidePopup()
            match.isPaused = false
            if (screenPopup is AttackPercentDialog) {
                resumeFromPopup()
            }
        } else if (currentMatch != null) {
            if (match.isPaused) {
                resumeMatch()
            } else {
                pauseMatch(!doubleBack)
            }
        }
    }

    /**
     * The next player is made current only after the pass-phone popup closes, so the outgoing
     * player never sees the incoming player's turn. In darkness matches the camera is reset first.
     */
    private fun runHumanTurnIntro() {
        if (match.settings.darkness) {
            boardView!!.resetCamera()
        }
        showPopupThen(
            PassPhonePopup(this)
        ) {
            match.pm.nextCurrentPlayer()
            match.isPaused = false
        }
    }

    override fun hide() {
        super.hide()
        (game as InfluenceGame).music.stop()
    }

    /**
     * The hint shows the newly earned count alongside the board's total of yellow stars.
     */
    override fun onStarsEarned(count: Int) {
        eventsHandler!!.showYellowStarsHint(resources, count, yellowStars)
    }

    override fun getScreenAtlas(): TextureAtlas {
        return resources.getAtlas("gameScreen")
    }

    /**
     * The field is smoothed in a coroutine, and a failure there is only logged, so no match
     * starts. The turn indicator is shown at once and spins until `startMatch` removes it.
     */
    private fun startNewMatchFromStoredSettings() {
        val matchSettings: MatchSettings = Settings.get().matchSettings
        (game as InfluenceGame).logger.logSettings(matchSettings)
        (game as InfluenceGame).analytics.logMatchStart(matchSettings)
        val source = FieldModel().apply { reset(matchSettings) }
        scope.launch {
            try {
                startMatchAfterDelay(smoothField(source, matchSettings.symmetry))
            } catch (e: Throwable) {
                (game as InfluenceGame).logger.logError("Unable to start a match", e)
            }
        }
        createTurnIndicator()
    }

    /**
     * This needs `createTurnIndicator` to have run; it takes the spinner off the stage and resets
     * it for the next wait.
     */
    protected fun attachTurnIndicator() {
        stage.root.removeActor(turnIndicator)
        turnIndicator!!.resetAnimation(config)
    }

    /**
     * Only a human defender gets a backlight flash: in the attacker's colour when the attack wins,
     * in the defender's own colour when it fails.
     */
    override fun onAttackResult(defense: Cell, fightData: FightData) {
        if (defense.owner is HumanPlayer) {
            if (fightData.isWin) {
                backlight!!.showFightResult(match.pm.current().mainColor)
                game.sounds().playFightWin()
            } else {
                backlight!!.showFightResult(defense.owner.mainColor)
                game.sounds().playFightLose()
            }
            DefaultSound.play()
        } else if (fightData.isWin) {
            game.sounds().playFightWin()
        } else {
            game.sounds().playFightLose()
        }
    }

    /**
     * Everything on the stage is cleared and rebuilt for the current match. The board view and HUD
     * are created once and reused, and the board's viewport is sized from the field of the first
     * match shown. Actors are added in drawing order: backlight first, then hints and HUD, with
     * the blocker last so it covers them all.
     */
    protected fun setupMatchViews() {
        stage.root.clearChildren()
        backlight = BacklightEffect()
        match.fieldController.addListener(this)
        stage.addActor(backlight)
        if (boardView == null) {
            val layout: ExtendViewport = BoardSizer.createLayout(match.fieldController.model.size.info())
            boardView = FieldCameraController(this, layout)
            setupOverlay()
            resetBoardView()
        }
        val fieldActor: CellFieldActor = CellFieldActor(
            boardView!!, FieldGeometry(match.fieldController.model), match.fieldController,
            match.fieldController.model.collectibles,
            match.settings.type == MatchType.DUELS
        )
        match.fieldController.setView(fieldActor)
        match.fieldController.setActionListener(this)
        boardView!!.attachView(fieldActor, fieldActor)
        matchController = fieldActor
        if (hud == null) {
            hud = GameHud(this)
        }
        hud!!.setMatch(match, boardView!!.isZoomBeyondLimit())
        boardView!!.zoomListener = hud
        // The old drawer's children are cleared before a new drawer replaces it.
        if (hintsDrawer != null) {
            hintsDrawer!!.clearChildren()
        }
        hintsDrawer = ExpandableMenu(this, false)
        eventsHandler = HintsController(hintsDrawer!!)
        hintsDrawer!!.addListener(hud!!)
        // Subclasses add their own hints once the drawer is wired to the HUD.
        configureHints(hintsDrawer!!)
        stage.addActor(hintsDrawer)
        stage.addActor(hud)
        onBoardReady()
        if (blocker != null) {
            stage.addActor(blocker)
        }
    }

    override fun onStarsChanged() {
        eventsHandler!!.showGrayStarsHint(resources, yellowStars)
    }

    override fun onClearSelection() {}

    /**
     * An attack phase won against an empty cell gives no flash. A loss against an empty cell
     * flashes the lose colour instead of an owner's colour.
     */
    override fun onDefenseResult(defense: Cell, fightData: FightData) {
        if (fightData.isWin) {
            if (defense.hasOwner()) {
                backlight!!.showFightResult(match.pm.current().mainColor)
                game.sounds().playFightWin()
            }
        } else {
            backlight!!.showFightResult(
                defense.owner?.mainColor ?: BacklightColors.BACKLIGHT_LOSE
            )
            game.sounds().playFightLose()
        }
        // The extra sound plays whenever the defending cell has any power left.
        if (defense.power != 0) {
            DefaultSound.play()
        }
    }

    override fun onFieldUpdated() {}

    override fun onPlayerLost(lostPlayer: Player) {
        if (lostPlayer is HumanPlayer) game.sounds().playHumanLost() else game.sounds().playEnemyLost()
        eventsHandler!!.showPlayerLostHint(resources, lostPlayer)
    }

    /**
     * Only a human joining, when stars can still be earned, turns plain stars on the united cells
     * into yellow ones. Example: three united cells, two holding a `Star` and one holding another
     * collectible, add two yellow stars and report 2 earned.
     */
    override fun onPlayersUnited(
        left: Player,
        joined: Player,
        unitedCells: List<Cell>
    ) {
        eventsHandler!!.showJoinForcesHint(resources, left, joined)
        if (joined is HumanPlayer && StarsKeeper.canEarnStars) {
            val collectibles: Collectibles = match.fieldController.model.collectibles
            val arrayList: ArrayList<Collectibles.Collectible> = ArrayList<Collectibles.Collectible>()
            for (cell in unitedCells) {
                var collectible: Collectibles.Collectible? = collectibles.get(cell)
                // Any collectible that is not a `Star` is dropped, so only star cells are counted.
                if (!(collectible == null || collectible.data is Collectibles.Star)) {
                    collectible = null
                }
                if (collectible != null) {
                    collectibles.add(cell, Collectibles.YellowStar)
                }
                collectible?.let { arrayList.add(it) }
            }
            val size: Int = arrayList.size
            if (size > 0) {
                onStarsEarned(size)
            }
        }
    }

    /**
     * A match already showing a popup keeps its state; otherwise it is paused, and `resume` later
     * turns that pause into the pause popup.
     */
    override fun pause() {
        super.pause()
        if (!hasPopup() && currentMatch != null) {
            match.isPaused = true
        }
        (game as InfluenceGame).music.pause()
        (game as InfluenceGame).platform.disableOrientationListener()
        Gdx.app.debug(TAG, "GameScreen: show;")
    }

    /**
     * The screen is cleared and drawn before the match logic runs, so dialogs opened below appear
     * from the next frame on.
     */
    override fun render(delta: Float) {
        Gdx.gl.glClearColor(
            backgroundColor.r,
            backgroundColor.g,
            backgroundColor.b,
            backgroundColor.a
        )
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT)
        Gdx.gl.glEnable(GL20.GL_BLEND)
        sceneUpdater.update(delta)
        boardView?.updateView(delta)
        stage.viewport.apply()
        stage.camera.update()
        stage.act(delta)
        stage.draw()
        config.update(delta)
        if (currentMatch != null) {
            // The phase is saved before `act` so that a switch into the attack phase during this
            // frame can be detected.
            val savedPhase: Match.Phase = match.phase
            match.act(delta)
            if (hasPhaseChanged(savedPhase, match.phase) && match.isInAttackPhase) {
                // The attack hint may show again in each new attack phase. The fill hint has no
                // reset in this class, so it shows at most once per screen.
                attackHintShown = false
                if (isHumanTurnNext()) {
                    match.isPaused = true
                    runHumanTurnIntro()
                } else {
                    match.eventsLogger.logPlayerChange(match.pm.nextCurrentPlayer().number)
                }
            }
            val lastSeenCell: Cell? = match.fieldController.selectedCell
            if (!attackHintShown && match.pm.isHumanActing &&
                hasAttackableEnemy(
                    lastSeenCell
                )
            ) {
                eventsHandler!!.showChancesHint()
                attackHintShown = true
            }
            // The fill hint needs more than 20 power to place: 21 shows it, 20 does not.
            if (!powerHintShown && match.isInPowerPhase && match.pm.isHumanActing &&
                match.pm.current().powerToDistribute > 20
            ) {
                eventsHandler!!.showFillHint()
                powerHintShown = true
            }
            if (!matchEnded) {
                if (match.isEnded && !matchEnded) {
                    finishMatch(match)
                }
                // When the match is stuck while a popup is open, the dialog waits for
                // `hidePopupThen`.
                if (match.checkStuck() && !stuckWarningShown) {
                    if (popup != null && hasPopup()) {
                        pendingPauseDialog = true
                    } else {
                        showTurnDialog()
                    }
                }
            }
        }
    }

    /**
     * Returning to a paused match with no popup opens the pause popup, with its possible ad.
     */
    override fun resume() {
        super.resume()
        if (currentMatch != null && match.isPaused && !hasPopup()) {
            pauseMatch()
        }
        Gdx.app.debug(TAG, "GameScreen: show;")
    }

    override fun show() {
        super.show()
        setupOverlay()
    }

    override fun onSecondaryAction() {
        endTurn(false)
    }

    /**
     * With confirmation, an attack phase where some owned cell can still attack asks about unused
     * attacks. A power phase with power left and more than one cell asks about unplaced power. Any
     * other case switches phase at once. Example: confirmation on, power phase, 3 power left, a
     * single cell, so no popup and the phase switches.
     */
    private fun endTurn(confirm: Boolean) {
        if (isMatchRunning()) {
            game.sounds().playClick()
            if (hasPopup()) {
                hidePopup()
            } else if (match.isEnded) {
                onBackOrSkip()
            } else if (match.canHumanAct()) {
                val consentLabel: LabelSource? =
                    if (!confirm || !match.isInAttackPhase || !match.pm.current().cells.any {
                            it.canAttack() }
                    ) if (confirm && match.isInPowerPhase)
                        if (match.pm.current().powerToDistribute > 0 && match.pm.current().cells.size > 1) PowerLeftLabel else null
                    else null else AttacksLeftLabel


                consentLabel?.let {
                    showPopup(
                        ConsentPopup(
                            it, {
                                hidePopup()
                            }, {
                                hidePopup()
                                match.switchPhase()
                            }, true
                        )
                    )
                } ?: match.switchPhase()
            }
        }
    }

    /**
     * An exit target passed in the constructor data takes priority. Without one, the match type
     * picks the screen, and with neither a target nor a match, nothing happens.
     */
    open fun exitToMenu() {
        showBanner()
        val exitTarget = exitTarget
        if (exitTarget != null) {
            (game as InfluenceGame).navigator.navigate(exitTarget, currentMatch?.settings?.tournamentId())
        } else if (currentMatch != null) {
            when (match.settings.type) {
                MatchType.TOURNAMENT -> (game as InfluenceGame).navigator
                    .navigate(Screen.LevelScreen, match.settings.tournamentId())

                MatchType.WORKSHOP -> (game as InfluenceGame).navigator.navigate(Screen.ErrorScreen, null)
                else -> (game as InfluenceGame).navigator.navigate(Screen.RulesScreen, null)
            }
        }
    }

    override fun onCellClicked(clicked: Cell) {
        eventsHandler!!.showGreysFirstHint(resources)
    }

    /**
     * The selected cell needs more than 1 power, and only neighbours owned by another player
     * count; empty neighbours do not. Example: a cell with power 1 always gives false.
     */
    private fun hasAttackableEnemy(selectedCell: Cell?): Boolean {
        if (selectedCell != null && selectedCell.power > 1) {
            for (enemy in selectedCell.enemies) {
                if (enemy.hasOwner() && !enemy.isOwnedBy(match.pm.current())) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Opens the match in the browser from the pause menu; only a duel has a page to show.
     */
    open fun openInBrowser(fromPopup: String) {}

    /**
     * The match is resumed before finishing so the pause popup is closed and the match runs while
     * the result popup shows.
     */
    open fun surrenderMatch() {
        match.forceLose()
        resumeMatch()
        if (hasPopup()) {
            hidePopup()
        }
        finishMatch(match)
    }

    /**
     * Clearing both flags lets `render` check again for the end of the match and for a stuck
     * state.
     */
    fun resumeFromPopup() {
        hidePopup()
        match.isPaused = false
        matchEnded = false
        stuckWarningShown = false
    }

    /**
     * Share of the board's cells owned by the current player, in percent. Example: 12 of 48 cells
     * gives 25.
     */
    private val ownedPercent: Float
        private get() {
            val f: Float =
                match.fieldController.model.cells.size.toFloat()
            return match.pm.current().cells.size.toFloat() /
                    f * 100f
        }

    /**
     * Counts every yellow star on the board, whether collected just now or earlier.
     */
    private val yellowStars: Int
        private get() = match.fieldController.model.collectibles.all()
            .count { it.data is Collectibles.YellowStar }
}
