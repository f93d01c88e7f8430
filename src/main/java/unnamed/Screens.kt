/*
 * Lists the app's navigable destinations as singleton objects. createScreen maps each one to the
 * screen instance it builds with the router. Callers pass an untyped data value whose expected
 * type depends on the destination. The when is exhaustive over the sealed class, so a new object
 * needs a branch there.
 */
package unnamed

import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.GlobalMapStatusData

sealed class Screens : Router {
    object MainMenuScreen: Screens()
    object ShopScreen: Screens()
    object InventoryScreen: Screens()
    object DuelsGame : Screens()
    object ProfileScreen : Screens()
    object FriendsScreen : Screens()
    object ChatScreen : Screens()
    object SettingsScreen : Screens()

    object ChatRoomScreen : Screens()

    object GlobalMap : Screens()

    object GlobalMapStatusScreen : Screens()

    object LeaderboardScreen: Screens()
    object Tournament: Screens()
    object ProfileNameScreen: Screens()
    object RatingScreen: Screens()
    object AchievementsScreen: Screens()
    object NewsScreen : Screens()
    object ProfileEditScreen: Screens() {
        /**
         * fromScreen defaults to RulesScreen; profileToOpen is a var, so it can be set after
         * creation.
         */
        data class Data (val fromScreen: Screens = RulesScreen, var profileToOpen: String? = null)
    }

    object RulesScreen: Screens()
    object LevelScreen: Screens()
    object BonusScreen: Screens()
    object ErrorScreen: Screens()

    /**
     * Returns the inherited router, typed as InfluenceGame.
     */
    override val router: InfluenceGame
        get() = super.router

    /**
     * Branches that use as (DuelsGame, GlobalMap, ProfileNameScreen, LevelScreen) fail with an
     * exception when data is null or of another type. Branches that use as? pass null instead.
     * ProfileEditScreen accepts either a Data or a plain String. A String becomes profileToOpen,
     * with the default fromScreen.
     */
    override fun createScreen(data: Any?): BaseScreen<*> {
        return when (this) {
            is MainMenuScreen -> AiTestScreen(router)
            is ShopScreen -> ShopView(router)
            is InventoryScreen -> DuelsCreateScreen(router)
            is DuelsGame -> DuelsGameScreen(router, data as DuelsGameScreen.ScreenData)
            is ProfileScreen -> DuelsLobbyScreen(router, data as? String)
            is FriendsScreen -> DynamicContentPreviewScreen(router)
            is ChatScreen -> GameScreen(router, data as? MatchStartData)
            is SettingsScreen -> SettingsView(router)
            is ChatRoomScreen -> GeneralSettingsScreen(router, data as? String)
            is GlobalMap -> GlobalMapScreen(router, data as GlobalMapData)
            is GlobalMapStatusScreen -> GlobalMapStatusView(router, data as? GlobalMapStatusData)
            is LeaderboardScreen -> MapSizeScreen(router)
            is Tournament -> TournamentView(router)
            is ProfileNameScreen -> ProfileNameView(router, data as String)
            is RatingScreen -> RatingView(router)
            is AchievementsScreen -> PremiumLandingScreen(router)
            is NewsScreen -> QuestsScreen(router)
            is ProfileEditScreen -> RatingScreen2(router, (data as? ProfileEditScreen.Data) ?: ProfileEditScreen.Data(profileToOpen = data as? String))
            is RulesScreen -> StartScreen(router)
            is LevelScreen -> TournamentScreen(router, data as Int)
            is BonusScreen -> TournamentLobbyScreen(router)
            is ErrorScreen -> WorkshopScreen(router, data as? String)
        }
    }
}
