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
     * The routes of Screens.kt by object name while it waits out of the build for the screens it
     * builds (README, "Held out of the build"); null until that object is built.
     */
    companion object {
        val RulesScreen: Router?
            get() = named("RulesScreen")
        val LevelScreen: Router?
            get() = named("LevelScreen")
        val ErrorScreen: Router?
            get() = named("ErrorScreen")
        val ChatRoomScreen: Router?
            get() = named("ChatRoomScreen")
        val GlobalMapStatusScreen: Router?
            get() = named("GlobalMapStatusScreen")
        val ProfileScreen: Router?
            get() = named("ProfileScreen")
        val ProfileEditScreen: Router?
            get() = named("ProfileEditScreen")
        val InventoryScreen: Router?
            get() = named("InventoryScreen")
        val DuelsGame: Router?
            get() = named("DuelsGame")
        val ChatScreen: Router? get() = named("ChatScreen")
        val LeaderboardScreen: Router? get() = named("LeaderboardScreen")
        val RatingScreen: Router? get() = named("RatingScreen")
        val SettingsScreen: Router? get() = named("SettingsScreen")
        val MainMenuScreen: Router? get() = named("MainMenuScreen")
        val FriendsScreen: Router? get() = named("FriendsScreen")
        val ShopScreen: Router? get() = named("ShopScreen")
        val NewsScreen: Router? get() = named("NewsScreen")
        val BonusScreen: Router? get() = named("BonusScreen")
        val GlobalMap: Router? get() = named("GlobalMap")
        val Game: Router? get() = named("ChatScreen")
        val Workshop: Router? get() = named("ErrorScreen")

        fun named(name: String): Router? = try {
            Class.forName("unnamed.Screens\$$name").getField("INSTANCE").get(null) as Router
        } catch (e: ClassNotFoundException) {
            built[name]
        }

        /**
         * Meanwhile the routes to the screens built so far, as Screens.kt builds them.
         */
        private val built: Map<String, Router> = mapOf(
            "ProfileScreen" to BuiltRoute { game, data -> DuelsLobbyScreen(game, data as? String) },
            "InventoryScreen" to BuiltRoute { game, _ -> DuelsCreateScreen(game) },
            "DuelsGame" to BuiltRoute { game, data -> DuelsGameScreen(game, data as DuelsGameScreen.ScreenData) },
            "ChatScreen" to BuiltRoute { game, data -> GameScreen(game, data as? MatchStartData) },
        )
    }
}

private class BuiltRoute(private val build: (InfluenceGame, Any?) -> BaseScreen<*>) : Router {
    override fun createScreen(data: Any?): BaseScreen<*> = build(router, data)
}

/**
 * The name most callers give the routes.
 */
typealias Screen = Router

typealias ScreenId = Router

typealias Routes = Router
