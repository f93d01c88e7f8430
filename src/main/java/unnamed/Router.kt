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
        val ProfileScreen: Router?
            get() = named("ProfileScreen")
        val InventoryScreen: Router?
            get() = named("InventoryScreen")
        val DuelsGame: Router?
            get() = named("DuelsGame")
        val ChatScreen: Router?
            get() = named("ChatScreen")

        fun named(name: String): Router? = try {
            Class.forName("unnamed.Screens\$$name").getField("INSTANCE").get(null) as Router
        } catch (e: ClassNotFoundException) {
            null
        }
    }
}

/**
 * The name most callers give the routes.
 */
typealias Screen = Router

typealias ScreenId = Router
