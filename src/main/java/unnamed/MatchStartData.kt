package unnamed

import com.badlogic.gdx.Gdx
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.FieldModel
import com.garvirel.influence.model.match.Match

/**
 * What GameScreen is opened with: the screen to leave to (null: the one its match type leaves to)
 * and a match to resume (null: a new match from the stored settings).
 */
data class MatchStartData(val exitScreen: Screen? = null, val match: Match? = null)

typealias GameScreenData = MatchStartData

typealias ScreenRequest = MatchStartData

typealias MatchScreenData = MatchStartData

/**
 * The field model as CellFieldActor reads it. A big field has an overview, the zoomed-out view.
 */
class FieldGeometry(private val model: FieldModel) : MatchController.FieldModel {
    override fun getCell(number: Int): Cell = model.getCell(number)

    override fun getCellCount(): Int = model.cells.size

    override fun getCells(): Iterable<Cell> = model.cells

    override fun isOverview(): Boolean = model.size.isBig
}

typealias FieldRenderer = FieldGeometry

/**
 * Keeps a screen's stage sized to the window, also when the window changes between resizes.
 */
class SceneUpdater(private val screen: BaseScreen<*>) {
    private var width = 0
    private var height = 0

    fun layout() {
        width = Gdx.graphics.width
        height = Gdx.graphics.height
        screen.stage.viewport.update(width, height)
    }

    fun update(delta: Float) {
        if (width != Gdx.graphics.width || height != Gdx.graphics.height) layout()
    }
}

/**
 * Counts the matches played to their end on this device.
 */
object MatchEndTracker {
    fun track() {
        val prefs = GameHolder.prefs("matches")
        prefs.setInt("ended", prefs.getInt("ended", 0) + 1)
    }
}
