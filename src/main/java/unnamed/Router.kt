package unnamed

import com.badlogic.gdx.Gdx
import com.garvirel.influence.InfluenceGame

/**
 * A place the game can show: builds its screen from the data handed with the navigation.
 */
interface Router {
    val router: InfluenceGame
        get() = Gdx.app.applicationListener as InfluenceGame

    fun createScreen(data: Any?): BaseScreen<*>

    /**
     * The routes of Screens.kt as the callers name them, through Screen and its other names; Game
     * and Workshop are the match's and the workshop's routes.
     */
    companion object {
        val RulesScreen: Screens get() = Screens.RulesScreen
        val LevelScreen: Screens get() = Screens.LevelScreen
        val ErrorScreen: Screens get() = Screens.ErrorScreen
        val ChatRoomScreen: Screens get() = Screens.ChatRoomScreen
        val GlobalMapStatusScreen: Screens get() = Screens.GlobalMapStatusScreen
        val ProfileScreen: Screens get() = Screens.ProfileScreen
        val ProfileEditScreen: Screens get() = Screens.ProfileEditScreen
        val InventoryScreen: Screens get() = Screens.InventoryScreen
        val DuelsGame: Screens get() = Screens.DuelsGame
        val ChatScreen: Screens get() = Screens.ChatScreen
        val LeaderboardScreen: Screens get() = Screens.LeaderboardScreen
        val RatingScreen: Screens get() = Screens.RatingScreen
        val SettingsScreen: Screens get() = Screens.SettingsScreen
        val MainMenuScreen: Screens get() = Screens.MainMenuScreen
        val FriendsScreen: Screens get() = Screens.FriendsScreen
        val ShopScreen: Screens get() = Screens.ShopScreen
        val NewsScreen: Screens get() = Screens.NewsScreen
        val BonusScreen: Screens get() = Screens.BonusScreen
        val GlobalMap: Screens get() = Screens.GlobalMap
        val Game: Screens get() = Screens.ChatScreen
        val Workshop: Screens get() = Screens.ErrorScreen
    }
}

/**
 * The name most callers give the routes.
 */
typealias Screen = Router

typealias ScreenId = Router

typealias Routes = Router
