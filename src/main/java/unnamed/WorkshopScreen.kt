/*
 * Builds the workshop menu and loads community maps from the workshop API. Buttons and server
 * actions start coroutines on the screen scope that fetch a map or map list. A single map goes
 * through showMatch, which restores the saved match and offers a panel to play it. A list opens as
 * a dynamic popup. A map code passed to the constructor is loaded once, the first time the screen
 * is shown.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.Touchable
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.stats.ActionModel
import com.garvirel.influence.backend.response.stats.MatchInfo

class WorkshopScreen(
    game: InfluenceGame,
    private var workshopMapCode: String?,
) : BaseInfluenceScreen(game), ActionHandler {
    override fun createRootGroup() = TransitionGroup().apply {
        setupCommonBackground()

        addParticles(
            topOffset = 94,
            "title_new_sparks"
        )

        addGlobalTransitionActorRegion(
            atlas = assets,
            xOffset = 0,
            topOffset = 175,
            name = "workshopScreen/title"
        )

        // The Play, Replay and Random buttons share the row at yFromTop 866, at x 134, 361 and
        // 464.
        addButtonFromAtlas(
            atlas = assets,
            regionName = "workshopScreen/buttonPlay",
            x = 134,
            yFromTop = 866,
        ) {
            // Asks for a map code of at most 30 characters. The entered text goes straight to
            // loadCustomMap.
            game.platform.showInputDialog(
                InputDialogInfo(
                    title = MapCodeTexts.instance.hint,
                    initialText = "",
                    maxLength = 30,
                ),
                { loadCustomMap(it) }
            )
        }
        addButtonFromAtlas(
            atlas = assets,
            regionName = "workshopScreen/buttonReplay",
            x = 361,
            yFromTop = 866,
        ) {
            loadLastMap()
        }
        addButtonFromAtlas(
            atlas = assets,
            regionName = "workshopScreen/buttonRandomGame",
            x = 464,
            yFromTop = 866,
        ) {
            loadRandomMap()
        }

        // Touchable.disabled lets taps pass through the info image, so it never blocks the buttons
        // near it.
        addInfoImageFromAtlas(
            atlas = assets,
            regionName = "workshopScreen/info1",
            x = 0,
            yFromTop = 790,
            interaction = Touchable.disabled
        )
        addButtonFromAtlas(
            atlas = assets,
            regionName = "workshopScreen/buttonEditor",
            x = 134,
            yFromTop = 656,
        ) {
            game.platform.openUrl(EditorLinks.getMapEditorUrl())
        }

        addButtonFromAtlas(
            atlas = assets,
            regionName = "workshopScreen/buttonShare",
            x = 134,
            yFromTop = 527,
        ) {
            game.platform.openLink("https://discord.com/channels/000000000000000000/000000000000000000")
        }
        addInfoImageFromAtlas(
            atlas = assets,
            regionName = "workshopScreen/info2",
            x = 0,
            yFromTop = 451,
            interaction = Touchable.disabled
        )

        addButtonFromAtlas(
            atlas = assets,
            regionName = "workshopScreen/buttonTournamentMaps",
            x = 134,
            yFromTop = 317,
        ) {
            loadTournamentMaps()
        }
        addButtonFromAtlas(
            atlas = assets,
            regionName = "workshopScreen/buttonLatestGames",
            x = 134,
            yFromTop = 188,
        ) {
            loadLatestMaps()
        }
    }

    /**
     * Returns true for every known action id, even when its parameter is missing. For example,
     * LOAD_MAP with a null mapCode only logs a warning and still reports the action as handled.
     * Unknown ids return false.
     */
    override fun handleAction(action: ActionModel): Boolean {
        return when (action.id) {
            "LOAD_MAP" -> {
                action.mapCode?.let(::loadCustomMap)
                    ?: logWarning("'mapCode' parameter is missing for LOAD_MAP action")
            }
            "LOAD_NEW_TOURNAMENT_MAPS" -> {
                action.tournamentId?.let { loadTournamentMaps(tournamentId = it) }
                    ?: logWarning("'tournamentId' parameter is missing for LOAD_NEW_TOURNAMENT_MAPS action")
            }
            else -> return false
        }.let { true }
    }

    override fun show() {
        super.show()
        // The code is set to null after the load starts, so showing the screen again does not
        // reload the same map.
        workshopMapCode?.let {
            loadCustomMap(it)
            workshopMapCode = null
        }
    }

    private fun loadCustomMap(code: String) {
        // Every loader follows the same pattern: show loading, call one workshop API method, then
        // show the result. Any thrown error is logged and reported through showLoadError.
        scope.launchCatching(
            codeBlock = {
                showLoading()
                val map = apiServices.workshopApi.getCustomMap(code)
                showMatch(map.params)
            },
            errorBlock = { error ->
                this@WorkshopScreen.logError("failed loading custom map", throwable = error)
                showLoadError()
            },
        )
    }

    private fun loadLastMap() {
        scope.launchCatching(
            codeBlock = {
                showLoading()
                val map = apiServices.workshopApi.getLastMap()
                showMatch(map.params)
            },
            errorBlock = { error ->
                this@WorkshopScreen.logError("failed loading last map", throwable = error)
                showLoadError()
            },
        )
    }

    private fun loadLatestMaps() {
        scope.launchCatching(
            codeBlock = {
                showLoading()
                val map = apiServices.workshopApi.getLatestMaps()
                showPopup(DynamicPopup(this@WorkshopScreen, map.params.popup))
            },
            errorBlock = { error ->
                this@WorkshopScreen.logError("failed loading tournament maps", throwable = error)
                showLoadError()
            },
        )
    }

    /**
     * A null tournamentId is passed through to getTournamentMaps, as the menu button does. The
     * LOAD_NEW_TOURNAMENT_MAPS action passes a specific id.
     */
    private fun loadTournamentMaps(tournamentId: String? = null) {
        scope.launchCatching(
            codeBlock = {
                showLoading()
                val map = apiServices.workshopApi.getTournamentMaps(tournamentId)
                showPopup(DynamicPopup(this@WorkshopScreen, map.params.popup))
            },
            errorBlock = { error ->
                this@WorkshopScreen.logError("failed loading tournament maps", throwable = error)
                showLoadError()
            },
        )
    }

    private fun loadRandomMap() {
        scope.launchCatching(
            codeBlock = {
                showLoading()
                val map = apiServices.workshopApi.getRandomMap()
                showMatch(map.params)
            },
            errorBlock = { error ->
                this@WorkshopScreen.logError("failed loading random map", throwable = error)
                showLoadError()
            },
        )
    }

    private fun showLoadError() {
        game.platform.showError(ErrorMessages.instance.loadFailedText)
    }

    private fun showMatch(matchInfo: MatchInfo) {
        // A match without a source returns silently, so no panel appears even though loading has
        // already been shown.
        val source = matchInfo.source ?: return
        val matchSaver = MatchSaverProvider.instance()
        // Builds the match view from the source, passing true as loadMatch's second argument.
        // restoreMatch must run on that view before the panel is offered.
        val view = matchSaver.loadMatch(source, true)

        matchSaver.restoreMatch(view)
        showPanel(
            TournamentMatchPanel(
                screen = this,
                matchInfo = matchInfo,
                onPlayClicked = {
                    game.screens.navigate(ScreenId.Game, ScreenRequest(ScreenId.Workshop, view))
                },
            )
        )
    }

    private fun showLoading() {
        game.platform.showError(MainMenuTexts.instance.title)
    }
}
