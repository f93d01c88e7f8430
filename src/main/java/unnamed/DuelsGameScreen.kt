/*
 * Runs a two-player duel screen that keeps a local board in step with the server's copy of the
 * match. Loading or resuming subscribes to a timestamp path, and each newer timestamp triggers
 * requestFreshMatchData. updateFromState then either rebuilds the board at once through
 * applyMatchState or first animates the other side's turn with replayTurn. Local turns go out
 * through sendTurn and a surrender through surrenderMatch, and the server's reply to either goes
 * back into updateFromState. The timestamp, lastTurnData and the two job fields are shared by
 * these paths, and the paused flag decides whether resume or show restores the subscription.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.duels.DuelsMatchState
import com.garvirel.influence.backend.response.duels.DuelsPushData
import com.garvirel.influence.backend.response.duels.MatchStatus
import com.garvirel.influence.backend.response.duels.MatchStateResponse
import com.garvirel.influence.model.StarsKeeper
import com.garvirel.influence.model.match.FightData
import com.garvirel.influence.model.match.Match
import com.garvirel.influence.model.match.PowerData
import com.garvirel.influence.model.match.TurnData
import com.garvirel.influence.model.player.duels.DuellistLocalPlayer
import com.garvirel.influence.model.player.duels.DuellistRemotePlayer
import com.garvirel.influence.util.GsonHelper
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import java.util.concurrent.TimeUnit

class DuelsGameScreen(game: InfluenceGame, private val screenData: ScreenData)
    : GameScreen(game), DuelsPushHandler, DuellistLocalPlayer.TurnSender {

    /**
     * Assigned in applyMatchState, so it can only be used after the first state has been applied.
     */
    private lateinit var duelsHintsHelper: HintController
    /**
     * Set by replayTurn; updateFromState compares against it so an equal turn is applied directly
     * instead of being animated again.
     */
    private var lastTurnData: TurnData? = null
    /**
     * Server timestamp from the last applied state; timestamp pushes only trigger a fetch when
     * they exceed it, and sendTurn sends it with each update.
     */
    private var timestamp: Long = 0
    /**
     * Set by onStartEvents; while true, resume does not resubscribe and show does it instead
     * before clearing the flag.
     */
    private var paused = false
    /**
     * Refetches when the current turn's time runs out; each new state replaces it, and pause
     * cancels it.
     */
    private var delayedUpdateJob: Job? = null
    /**
     * Holds the running fetch, send or concede; requestFreshMatchData returns early while it is
     * active.
     */
    private var updateJob: Job? = null
    private val matchListener = game.services.createSubscriptions()

    companion object MatchUrls {
        fun getMatchPath(matchId: String) = "duels/matches/" + matchId
        fun getTimestampPath(matchId: String) = "duels/matches/" + matchId + "/timestamp"
    }

    private var turnHud: TurnHud
    private var needsRedraw = true

    init {
        // An 8-unit strip along the top edge at full width; resizeListener later moves its y to
        // follow the hints drawer.
        turnHud = TurnHud(
            screen = this,
            color = Color(0xFFFFFF),
            x = 0f, y = LayoutHelper.screenHeight(this) - 8f,
            width = LayoutHelper.screenWidth(this),
            height = 8f
        )
    }

    private fun subscribeToTimestamp() {
        // The board is cleared before fetching, so the next state is built on an empty board.
        clearState()
        // Fetches once right away instead of waiting for the first timestamp change.
        requestFreshMatchData()
        matchListener.subscribe(
            path = MatchUrls.getTimestampPath(screenData.matchId),
            clazz = Long::class.java,
            onValueUpdate = { newValue ->
                if (newValue != null && newValue.toLong() > timestamp) {
                    requestFreshMatchData()
                }
            },
            onError = { message, error ->
                AtlasUtils.reportError(
                    this,
                    "error reading rdb timestamp for match ${screenData.matchId}: $message",
                    error
                )
            })
    }

    private fun replayTurn(turnData: TurnData, state: DuelsMatchState) {
        lastTurnData = turnData

        val allChangesList: MutableList<Any> = mutableListOf()
        allChangesList.addAll(turnData.attackData)
        // powerData is added as one element, so the loop reaches it through the List branch rather
        // than as separate entries.
        allChangesList.add(turnData.powerData)
        // extra entry adds one more delay before the final state is applied
        allChangesList.add("filler")

        val totalTurnReplayTime = 5000L
        // Per-step delay is 5000 ms split over the entries, capped at 300 ms: 3 attacks plus power
        // plus filler gives 5 entries, 5000/5 = 1000, capped to 300, so the replay takes 1500 ms;
        // 20 entries give 250 ms each.
        val singleItemReplayTime = minOf(300L, totalTurnReplayTime / allChangesList.size.coerceAtLeast(1))

        scope.launch {
            try {
                allChangesList.forEach { anyData ->
                    delay(singleItemReplayTime)

                    if (anyData is FightData) {
                        val attacker = match.fieldController.model.getCell(anyData.attack.cellNumber)
                        val defender = match.fieldController.model.getCell(anyData.defense.cellNumber)
                        match.fieldController.applyFight(attacker, defender, anyData)
                    } else if (anyData is List<*>) {
                        val powers = anyData.filterIsInstance<PowerData>()
                        // Each PowerData is destructured into cell number and amount, and the
                        // amount is added to the cell's power rather than replacing it.
                        powers.forEach { (cellNumber, power) ->
                            val destination = match.fieldController.model.getCell(cellNumber)
                            destination.power += power
                        }
                    }
                }
                // The server state then rebuilds the board, so the animation only shows the steps
                // and the server decides the final board.
                applyMatchState(state)
            } catch (error: Throwable) {
                AtlasUtils.reportError(
                    screen = this@DuelsGameScreen,
                    message = "Something bad has happened while we were replaying the turn :(",
                    error = error
                )
                // The state is applied even after a failed replay so the board does not stay
                // half-animated.
                applyMatchState(state)
            }
        }
    }

    private fun requestFreshMatchData() {
        // Prevents parallel requests when timestamp updates arrive in bursts.
        if (updateJob?.isActive == true) {
            return
        }
        updateJob = scope.launch {
            try {
                val stateDuels: MatchStateResponse = ApiServices.duelsApi
                    .request(matchId = screenData.matchId)
                // A popup still open when fresh data arrives is closed before the board is
                // rebuilt.
                if (hasPopup()) {
                    hidePopup()
                }
                updateFromState(stateDuels.params)
            } catch (error: Throwable) {
                AtlasUtils.reportError(
                    screen = this@DuelsGameScreen,
                    message = "Error loading fresh match data",
                    error = error
                )
            }
        }
    }

    override fun sendTurn(turnData: TurnData) {
        needsRedraw = true
        Assets.log("duels3", "sending update with turn data $turnData")
        // Overwrites updateJob without checking it, so fetches triggered while the send is running
        // return early.
        updateJob = scope.launch {
            try {
                val stateDuels: MatchStateResponse = ApiServices.duelsApi.update(
                    matchId = screenData.matchId,
                    turnData = serializeTurn(turnData),
                    timestamp = timestamp
                )
                updateFromState(stateDuels.params)
            } catch (error: Throwable) {
                AtlasUtils.reportError(
                    this@DuelsGameScreen,
                    "Error sending match update " + screenData.matchId,
                    error
                )
                // The failed job is cleared so the guard in requestFreshMatchData lets the resync
                // through.
                updateJob = null
                requestFreshMatchData()
            }
        }
    }

    private fun clearState() {
        resumeMatch()
        clearBoard()
    }

    override fun openInBrowser(fromPopup: String) {
        game.services.openUrl("https://match-viewer.example/" + screenData.matchId + "/v3")
        game.platform.getEventTracker().notify(fromPopup)
    }

    private fun logMatchStatus(state: DuelsMatchState) {
        // The when covers every status, so adding one to MatchStatus makes this fail to compile
        // until it is handled.
        val message = when (state.status) {
            MatchStatus.CREATED -> "Waiting for other player..."
            MatchStatus.STARTED -> if (state.myTurn) "It's your turn. You're " + state.player else "Please wait for your turn"
            MatchStatus.FINISHED, MatchStatus.CONCEDED -> if (state.winner) "Current player wins!" else "Remote player wins!"
            MatchStatus.EXPIRED -> "Match expired!"
        }
        Assets.log("duels3", message)
    }

    override fun load() {
        super.load()
        needsRedraw = true
        createTurnIndicator()
        // Subscribing comes after the turn indicator is created, since the fetched state is
        // applied through attachTurnIndicator.
        subscribeToTimestamp()
    }

    override fun onBoardReady() {
        super.onBoardReady()
        stage.addActor(turnHud)
    }

    override fun configureHints(hintsDrawer: ExpandableMenu) {
        super.configureHints(hintsDrawer)
        hintsDrawer.addListener(resizeListener)
    }

    private val resizeListener = object: ExpandableMenu.ResizeListener {
        override fun onResize(y: Float, height: Float, width: Float) {
            // Keeps the HUD's top edge level with the drawer's top: y = 100 and height = 50 with
            // an 8-unit HUD gives 142.
            turnHud.y = y + height - turnHud.height
        }
    }

    override fun finishMatch(match: Match) {
        playResultSound(match.isWon)
        backlight?.setColor(match.pm.current().mainColor)
        match.eventsLogger.logMatchEnd()
        match.pm.current().onMatchEnd(match.isWon)
        setMatchEnded(true)
    }

    override fun onBackOrSkip() {
        navigateToMenu()
    }

    override fun onStartEvents() {
        super.onStartEvents()
        // Marks the screen so that show, not resume, resubscribes when the events view closes.
        paused = true
    }

    override fun show() {
        super.show()
        if (paused) {
            paused = false
            subscribeToTimestamp()
        }
    }

    override fun pause() {
        // The match is paused only when one exists and no popup is showing.
        if (!hasPopup() && currentMatch != null) {
            match.setPaused(true)
        }
        game.music.pause()
        // The subscription is dropped on pause. resume re-subscribes unless events are open, and
        // in that case show does it.
        matchListener.unsubscribe(MatchUrls.getTimestampPath(screenData.matchId))
        if (delayedUpdateJob != null) {
            delayedUpdateJob!!.cancel()
        }
    }

    /**
     * Skipped while paused is set, because show will resubscribe instead.
     */
    override fun resume() = if (!paused) subscribeToTimestamp() else Unit

    private fun applyMatchState(state: DuelsMatchState) {
        // True only for the first state applied on this screen; only then do the intro animation
        // and the players popup run.
        val needsPostCreateSteps = currentMatch == null
        attachTurnIndicator()
        val matchFactory = MatchFactory.instance()
        // A new match is built from the state each time, replacing the previous one.
        currentMatch = matchFactory.create(state)
        match.fieldController.bindScreen(this)
        match.fieldController.reset()
        for (cell in match.fieldController.model.cells) {
            if (match.fieldController.isVisibleCell(cell)) {
                cell.isVisible = true
            }
        }
        setupMatchViews()
        // Recreated for every rebuilt match; this also makes the lateinit field usable.
        duelsHintsHelper = HintController(hintsDrawer!!)
        setMatchSaver(match.matchSaver)
        game.logger.logSettings(match.settings)
        resumeMatch()
        if (needsPostCreateSteps) {
            matchController?.animateIntro()

            state.players?.let {
                showPopup(DuelsPopup(it))
            }
        }

        logMatchStatus(state)
        when(state.status) {
            MatchStatus.CREATED -> {
                // A fetched match should no longer be in CREATED, so this is logged as an error
                // and the screen returns to the menu.
                Assets.error("duels3", "request match encountered 'CREATED' match status")
                navigateToMenu()
            }
            MatchStatus.STARTED -> {
                if (!state.myTurn) {
                    needsRedraw = true
                }
                // Local players get this screen so they can call sendTurn, and the HUD takes the
                // color of whichever side has the turn.
                for (player in match.pm.getPlayers()) {
                    if (player is DuellistLocalPlayer) {
                        player.gameScreen = this
                        if (state.myTurn) {
                            player.restoreTurn()
                            turnHud.setTurnColor(player.mainColor)
                        }
                    }
                    if (!state.myTurn && player is DuellistRemotePlayer) {
                        turnHud.setTurnColor(player.mainColor)
                    }
                }
                if (state.myTurn) {
                    DefaultSound.playTurnStart()
                    duelsHintsHelper.addDefaultHint()
                    Assets.log("duels3", "turn " + match.turn + " started")
                }
                turnHud.updateTimer(state.timeLeft, state.totalTime)
            }
            MatchStatus.FINISHED, MatchStatus.CONCEDED -> showMatchResult(state)
            MatchStatus.EXPIRED -> showMatchResult(state)
        }
    }

    private fun stateHash(stateDuels: DuelsMatchState): String {
        // Hashes match id, match state, turn data and the turn flag with a fixed key;
        // isTurnChanged is the only caller.
        return StringProtection.getInstance(
            ProtectedStringBuilder().decode("SWkwM3EyNUxYZjhGMmJ3TTYyNDg2MThr"))
            .hash(stateDuels.matchId, stateDuels.matchState, stateDuels.turnData, stateDuels.myTurn.toString())
    }

    override fun handlePush(duelsPushData: DuelsPushData): Boolean {
        // Claims pushes only for this screen's match and does nothing else with them.
        return duelsPushData.matchId == screenData.matchId
    }

    override fun exitToMenu() = navigateToMenu()

    private fun serializeTurn(turnData: TurnData): String {
        // updateFromState reverses this by decoding and then parsing the JSON back into TurnData.
        val json = GsonHelper.gson().toJson(turnData)
        return AtlasUtils.encode(json)
    }

    private fun isTurnChanged(stateDuels: DuelsMatchState): Boolean {
        val oldHash = game.services.preferences().get(screenData.matchId)
        val newHash = stateHash(stateDuels)

        // The new hash is stored before returning, so a second call with the same state returns
        // false.
        game.services.preferences().put(screenData.matchId, newHash)

        // True only when turn data exists, a hash was stored earlier and it differs; the first
        // state seen for a match never counts as a change.
        return stateDuels.turnData != null && oldHash != null && oldHash != newHash
    }

    override fun surrenderMatch() {
        // The board is cleared before the request, and a failed concede leaves for the menu
        // instead of restoring it.
        clearState()

        updateJob = scope.launch {
            try {
                val stateDuels: MatchStateResponse = ApiServices.duelsApi.concede(matchId = screenData.matchId)
                updateFromState(stateDuels.params)
            } catch (error: Throwable) {
                AtlasUtils.reportError(this@DuelsGameScreen, "Error while conceding match", error)
                exitToMenu()
            }
        }
    }

    private fun allAttacksByLocal(turnData: TurnData): Boolean {
        // all() is true for an empty list, so a turn without attacks is applied directly rather
        // than replayed.
        return turnData.attackData.all {
            val cell = match.fieldController.model.getCell(it.attack.cellNumber)
            cell.owner is DuellistLocalPlayer
        }
    }

    private fun showMatchResult(state: DuelsMatchState) {
        // The server's winner flag decides the outcome regardless of the local board.
        if (state.winner) match.forceWin() else match.forceLose()

        val popup = state.popup
        if (popup != null) {
            showPopup(NextPopupScreen(this, popup, state.additionalPopup))
        }

        turnHud.showResult(this)
    }

    private fun updateFromState(state: DuelsMatchState) {
        timestamp = state.timestamp
        StarsKeeper.update(state.collections)

        // An empty string is treated like a missing turn.
        val turnData = state.turnData?.takeIf { it.isNotEmpty() }?.let {
            val data = AtlasUtils.decode(it)
            GsonHelper.gson().fromJson(data, TurnData::class.java)
        }
        val isEnemysTurn = isTurnChanged(state)

        // Replays only when the turn decodes, a match exists, the turn differs from the last
        // replay, the hash changed and at least one attack came from a cell not owned by the local
        // player.
        if (turnData == null || currentMatch == null
            || lastTurnData == turnData || !isEnemysTurn || allAttacksByLocal(turnData)) {
            applyMatchState(state)
        } else {
            replayTurn(turnData, state)
        }

        // With timeLeft 30 the refetch runs after 30000 ms; any earlier timer is cancelled first
        // so only one is pending.
        if (state.timeLeft > 0) {
            if (delayedUpdateJob != null) {
                delayedUpdateJob!!.cancel()
            }
            delayedUpdateJob = scope.launch {
                try {
                    delay(TimeUnit.SECONDS.toMillis(state.timeLeft))
                    requestFreshMatchData()
                } catch (error: Throwable) {
                    AtlasUtils.reportError(this@DuelsGameScreen, "Error executing delayed update", error)
                }
            }
        }

    }

    private fun navigateToMenu() {
        game.router.navigate(Screen.ProfileScreen)
    }

    /**
     * The match id is used for the paths, the server requests and the preference key of the state
     * hash.
     */
    data class ScreenData(val matchId: String)
}
