/*
 * Runs the duels lobby: on each show it fetches the player's matches and limit from the duels API,
 * fills the active-matches table, then subscribes the open-matches table with a filter that hides
 * those matches and the player's own games. Button handlers and table click callbacks send the
 * player to joining, cancelling, training or creating a match. Most of these actions pass through
 * a guard against the server-supplied match limit. The ui field is assigned in createRootGroup and
 * read by show, hide and every handler, so the root group must be built first. A join code passed
 * to the constructor is tried once, on the first show.
 */
package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.MatchInfo
import com.garvirel.influence.backend.response.duels.ConnectMatchResponse
import com.garvirel.influence.backend.response.duels.DuelsPushData
import com.garvirel.influence.backend.response.stats.DynamicViewModel
import com.garvirel.influence.model.Chronicle
import com.garvirel.influence.model.Settings
import kotlinx.coroutines.launch

/**
 * Лобби дуэлей: список активных матчей и открытых партий для присоединения.
 */
class DuelsLobbyScreen(
    game: InfluenceGame,
    joinCode: String?,
) : TransitionScreen(game), DuelsPushHandler {

    companion object {
        fun matchUrl(matchId: Long): String = "duels/matches/$matchId"

        fun openMatchesUrl(): String = "duels/open_matches"

        fun startTraining(game: InfluenceGame) {
            // The stored flag is inverted before use and the new value saved after navigating, so
            // successive trainings alternate: a stored false gives a first move now and saves
            // true, so the next training gives none.
            val firstMove = !Settings.get().firstMoveInTraining
            val scenario = NpcRegistry.getInstance()
                .createTrainingMatch(firstMove)
            game.navigator.navigate(
                ScreenId.ChatScreen, MatchScreenData(ScreenId.ProfileScreen, scenario)
            )

            val settings = Settings.get()
            settings.firstMoveInTraining = firstMove
            Settings.save()
        }

        fun startMatch(game: InfluenceGame) {
            val scenario = NpcRegistry.getInstance().createMatch()

            game.navigator.navigate(
                ScreenId.ChatScreen, MatchScreenData(ScreenId.ProfileScreen, scenario)
            )
        }

    }

    /**
     * Cleared on the first show so a later show does not join the same code again.
     */
    private var pendingJoinCode: String? = joinCode
    private lateinit var ui: OpenMatchesUiElements

    // Лимит одновременных матчей; сервер присылает актуальное значение
    private var matchLimit: Int = 4

    /**
     * Runs the action only while the active table holds fewer matches than matchLimit; with the
     * limit at 4 and 4 matches listed, it shows the limit toast instead.
     */
    private fun guardMatchLimit(action: () -> Unit) {
        if (ui.myMatchesTable.matchCount < matchLimit) action()
        else Toasts.show(game.platform, LocalizedStrings.getLimitReachedText())
    }

    private fun showMyMatches(
        ui: OpenMatchesUiElements,
        ids: List<Long>,
        limit: Int,
        dynamicViewModel: DynamicViewModel?,
    ) {
        ui.myMatchesTable.updateMatches(ids)

        // Runs whenever the table's count changes; it switches between the empty message and the
        // titled list and keeps at most one PopupView in the table.
        ui.myMatchesTable.onCountChanged = { matchCount ->
            if (matchCount == 0) {
                this.showNoMatches(ui)
            } else {
                ui.myMatchesTitle.setText(LocalizedStrings.getActiveMatchesTitle(ids.size, limit))
                ui.myMatchesTitle.setVisible(true)
                ui.myMatchesTable.setVisible(true)
            }

            if (matchCount < limit || dynamicViewModel == null) {
                val popup = ui.myMatchesTable.children
                    .firstOrNull { it is PopupView }

                ui.myMatchesTable.removeActor(popup)

            } else if (ui.myMatchesTable.children.none { it is PopupView }) {
                ui.myMatchesTable.addActor(
                    PopupView(dynamicViewModel)
                )
            }

            ui.myMatchesTable.layout()
            updateEmptyState(ui)
            ui.container.invalidateHierarchy()
        }

        ui.myMatchesTable.onMatchClicked = { onMatchClicked(it) }
    }

    private fun showOpenMatches(
        ui: OpenMatchesUiElements,
        ids: List<Long>,
        rating: Float,
    ) {
        val lobby = ui.openMatchesTable
        // A copy of the player's match ids, so open matches the player already takes part in are
        // filtered out, along with those created by myUid.
        val exceptIds = ids.toList()
        val myUid = Chronicle.get().uid

        lobby.filter =
            OpenMatchesTable.Filter(
                rating, exceptIds,
                myUid
            )

        lobby.subscribeMatches(openMatchesUrl())

        // Only the title text depends on the count; the list itself is filled by the subscription.
        lobby.onCountChanged = { itemCount ->
            ui.openMatchesTitle.setText(
                if (itemCount == 0) LocalizedStrings.getNoMatchesToJoinText()
                else LocalizedStrings.getOpenMatchesTitle()
            )
            ui.openMatchesTitle.setVisible(true)
            ui.container.invalidateHierarchy()
            updateEmptyState(ui)
        }

        lobby.onMatchClicked = { joinMatch(it) }
    }

    private fun joinMatch(joinTarget: MatchInfo) {
        // Joining counts toward the limit, so it is refused once the player holds matchLimit
        // matches.
        guardMatchLimit {
            scope.launch {
                try {
                    Toasts.show(game.platform, LocalizedStrings.getConnectingText())
                    val uid = game.services.currentPlayerId()
                    val response = ApiServices.instance.duelsApi.joinById(uid, joinTarget.id)
                    openMatchFromResponse(response)
                } catch (t: Throwable) {
                    Toasts.show(game.platform, CommonStrings.getErrorText())
                    this@DuelsLobbyScreen.logError("Failed connecting to match $joinTarget", throwable = t)
                }
            }
        }
    }

    private fun joinByPin(joinCode: String) {
        // Null for any non-digit input such as "12a4", so that case gets the hint below.
        val pinCode = joinCode.toLongOrNull()

        // Codes shorter than four characters, such as "123", or not numeric, are rejected locally
        // without a request.
        if (joinCode.isBlank() || joinCode.trim().length < 4 || pinCode == null) {
            Toasts.show(
                game.platform,
                LocalizedStrings.getPrivateCodeHint()
            )
            return
        }

        // This exact code starts a match built by NpcRegistry and skips the server.
        if (joinCode == "9949") {
            startMatch(game)
            return
        }

        Toasts.show(game.platform, LocalizedStrings.getConnectingText())

        scope.launch {
            try {
                val uid = game.services.currentPlayerId()
                val response = ApiServices.instance.duelsApi.joinByPin(uid, pinCode)
                openMatchFromResponse(response)
            } catch (t: Throwable) {
                Toasts.show(
                    game.platform,
                    LocalizedStrings.getPrivateConnectError()
                )
                this@DuelsLobbyScreen.logError(
                    "error joining private game with pin $joinCode",
                    throwable = t
                )
            }
        }
    }

    private fun showNoMatches(ui: OpenMatchesUiElements) {
        ui.myMatchesTitle.setText(LocalizedStrings.getNoActiveMatchesText())
        ui.myMatchesTitle.setVisible(true)
        ui.myMatchesTable.setVisible(false)
        ui.container.invalidateHierarchy()
    }

    /**
     * The dialog caps input at four digits, and joinByPin enforces the minimum of four, so a valid
     * code has exactly four digits.
     */
    private fun promptJoinCode() {
        val popup = InputDialogInfo(
            DialogStrings.getJoinCodeTitle(),
            "",
            maxLength = 4,
            charset = InputCharset.DIGITS_ONLY,
        )

        game.platform.showInputDialog(popup) { joinByPin(it) }
    }

    private fun openRules() {
        showPopup(
            RulesPopup(this, "duelsLobby/duelsRules")
        )
    }

    /**
     * Called from both tables' count callbacks; the loading indicator hides only after the later
     * of the two has finished loading.
     */
    private fun updateEmptyState(ui: OpenMatchesUiElements) {
        if (!ui.openMatchesTable.loading && !ui.myMatchesTable.loading) {
            ui.loadingIndicator.setVisible(false)
            ui.container.invalidateHierarchy()
        }
    }

    private fun onMatchClicked(clicked: MatchInfo) {
        // A match with a current-turn player opens; one without is treated as not started and is
        // cancelled on the server.
        if (clicked.currentTurnUid.isNotEmpty()) {
            openMatch(clicked.id.toString())

        } else {
            scope.launch {
                try {
                    Toasts.show(game.platform, LocalizedStrings.getCancellingText())
                    val api = ApiServices.instance.duelsApi
                    api.cancel(clicked.id)
                    val ui = ui
                    // The row is removed only after the cancel call returns; if it throws, the
                    // table is left unchanged.
                    ui.myMatchesTable.removeMatch(clicked.id)

                    // The title is rebuilt from the table's remaining count, so cancelling one of
                    // 3 matches with limit 4 shows 2 of 4.
                    ui.myMatchesTitle.setText(
                        LocalizedStrings.getActiveMatchesTitle(
                            ui.myMatchesTable.matchCount, matchLimit
                        )
                    )
                    if (ui.myMatchesTable.matchCount == 0) {
                        showNoMatches(ui)
                    }
                } catch (t: Throwable) {
                    Toasts.show(game.platform, CommonStrings.getErrorText())
                    this@DuelsLobbyScreen.logError("Error while canceling a game", throwable = t)
                }
            }
        }
    }

    private fun openMatch(matchId: String) {
        game.navigator.navigate(
            ScreenId.DuelsGame,
            DuelsGameScreen.ScreenData(matchId)
        )
    }

    private fun openMatchFromResponse(response: ConnectMatchResponse) {
        openMatch(response.params.matchId)
    }

    override fun createRootGroup(): TransitionGroup {
        val group = TransitionGroup()

        group.addBackgroundImage(generalAtlas.region("background"))
        group.addBottomHighlight()

        val ui = OpenMatchesUiElements()

        // Creating and joining by code respect the match limit; training does not.
        ui.createMatchButton.onClick {
            guardMatchLimit {
                game.navigator.openScreen(ScreenId.InventoryScreen)
            }
        }

        ui.trainingButton.onClick {
            startTraining(game)
        }

        ui.joinByCodeButton.onClick {
            guardMatchLimit(this@DuelsLobbyScreen::promptJoinCode)
        }

        ui.rulesButton.onClick { openRules() }

        group.addActor(ui)

        // From here on guardMatchLimit, show and hide can use the lateinit field.
        this.ui = ui

        return group
    }

    override fun hide() {
        super.hide()
        // Stops both tables' subscriptions so they do not update while the screen is hidden.
        ui.myMatchesTable.unsubscribeAll()
        ui.openMatchesTable.unsubscribeAll()
    }

    override fun show() {
        super.show()
        scope.launch {
            try {
                val response = ApiServices.instance.duelsApi.matches()

                // An unsuccessful response returns silently, so neither table is filled and the
                // loading indicator keeps showing.
                if (!response.isSuccess()) return@launch

                val viewModel = response.params.dynamicContent
                viewModel?.let { ImageLoader.loadImages(it) }

                // Destructures the response params in component order into match ids, rating and
                // limit; the limit then replaces the default.
                val (ids, rating, limit) = response.params
                matchLimit = limit

                val ui = ui
                if (ids.isEmpty()) {
                    showNoMatches(ui)
                } else {
                    showMyMatches(ui, ids, limit, viewModel)
                }

                // Open matches load in both branches, using the same ids to exclude the player's
                // own matches.
                showOpenMatches(ui, ids, rating)

            } catch (t: Throwable) {
                this@DuelsLobbyScreen.logError("Error sending my matches", throwable = t)
            }
        }

        // Runs right after launching the fetch and does not wait for it.
        pendingJoinCode?.also { code ->
            pendingJoinCode = null
            joinByPin(code)
        }
    }

    override fun handlePush(duelsPushData: DuelsPushData): Boolean {
        return true
    }
}
