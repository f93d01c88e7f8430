/*
 * Shows a creation panel prefilled with saved or default duel settings; on submit it creates a
 * duels match on the server and then routes to the profile screen.
 */
package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.MatchType
import com.garvirel.influence.model.FieldSize
import com.garvirel.influence.model.duels.CreateParams

class DuelsCreateScreen(
    game: InfluenceGame,
) : BaseInfluenceScreen(game) {
    private var createPanel: CreatePanel? = null

    /**
     * The panel is kept in createPanel, and its submit callback passes the chosen params to
     * createGame.
     */
    override fun createRootGroup(): Container =
        Container()
            .apply {
                background()
                CreatePanel(defaultParams())
                    .also { panel ->
                        addActor(panel)
                        createPanel = panel
                    }.setOnSubmit { createGame(it) }
            }

    private fun createGame(params: CreateParams) {
        // Any exception thrown in the block below goes to onError, which shows a toast, logs the
        // error and calls dismissIfPopup.
        scope.launchCatching(onError = {
            game.platform.showToastMessage(ErrorStrings.creatingMatchFailed(), PlatformServices.ToastLength.SHORT)
            logError("Error creating duels game", throwable = it)
            dismissIfPopup()
        }) {
            openPauseMenu()
            game.platform.showToastMessage(MatchStrings.creatingMatch(), PlatformServices.ToastLength.SHORT)
            // Params are written to the duels state before the request, so they are stored even if
            // create then throws.
            game.services.duelsState().setParams(params)
            ApiServices.duelsApi.create(game.services.currentPlayerId(), params)
            // Routing is reached only if create returns without throwing.
            ScreenRouter.replace(game.router, getDefaultTransition())
        }
    }

    /**
     * Settings saved in the duels state win; the literal CreateParams is used only when
     * savedParams returns null.
     */
    private fun defaultParams(): CreateParams =
        game.services.duelsState().savedParams()
            ?: CreateParams(
                FieldSize.LARGE,
                MatchType.DUELS_15M,
                true,
                false,
                false,
            )

    override fun getDefaultTransition(): Screen? = Screen.ProfileScreen
}
