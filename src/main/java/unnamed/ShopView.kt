package unnamed

import com.garvirel.influence.InfluenceGame

/**
 * The developer screen: the debug start-screen label "Developer" and a long press on the start
 * screen's Discord button (ExitTarget.HiddenMenu) open it. It holds the maze builder, which a tap
 * starts carving; back goes to the start screen.
 */
class ShopView(game: InfluenceGame) : BaseInfluenceScreen(game) {

    override fun createRootGroup(): Container =
        Container().apply {
            addActor(MazeBuilder().onClick { running = true })
        }

    override fun getDefaultTransition(): Screen? = Screen.RulesScreen
}
