package unnamed

import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.InfluenceGame

/**
 * The duels lobby's parts: the player's matches and the open ones in one scrolling list, a
 * loading mark, and the buttons to create a match, train against the AI, join by code and read
 * the rules.
 */
class OpenMatchesUiElements : InfluenceScreenBase() {
    val container = MatchesList(screen)
    val myMatchesTitle = title()
    val myMatchesTable = OpenMatchesTable(screen)
    val openMatchesTitle = title()
    val openMatchesTable = OpenMatchesTable(screen)
    val loadingIndicator = RegionImage(screen.generalAtlas.region("redIndicator"))
    val createMatchButton = button("duelsLobby/createButton", 40f)
    val trainingButton = button("duelsLobby/trainingButton", 200f)
    val joinByCodeButton = button("duelsLobby/joinByCodeButton", 360f)
    val rulesButton = button("duelsLobby/rulesButton", 520f)

    init {
        loadingIndicator.setPosition(LayoutHelper.centerX(screen, loadingIndicator.width), LayoutHelper.centerY(screen, loadingIndicator.height))
        // the list clips to its bounds in its parent's terms, so it lies at the origin of a group of its own
        addActor(Group().apply {
            y = 200f
            addActor(container)
        })
        addActor(loadingIndicator)
        for (part in listOf(myMatchesTitle, myMatchesTable, openMatchesTitle, openMatchesTable)) container.addActor(part)
    }

    private fun title() = TextElement().apply {
        font = TextStyle.regular()
        text = ""
        alignment = Align.center
        x = Dimensions.width / 2
        isVisible = false
    }

    private fun button(name: String, x: Float) = RegionImage(skin.findRegion(name)).also {
        it.setPosition(x, 40f)
        addActor(it)
    }

    /**
     * The list between the buttons and the top of the screen.
     */
    class MatchesList(screen: BaseInfluenceScreen) : ScrollContainer<InfluenceGame>(screen, 0f, 0f, Dimensions.width, 1000f, 20f) {
        /**
         * Lays the list out again after its titles have changed.
         */
        fun invalidateHierarchy() {
            children.forEach { (it as? TextElement)?.updateLayout() }
            layoutActors()
        }
    }
}
