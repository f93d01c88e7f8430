/*
 * Builds texture-region names for cells, routes and frames and resolves them, composing a cell's
 * name from its size, capped power and, in colorblind mode, a shape prefix from its owner. Regions
 * fetched through getTexture are stored by name, while line and lineMask read the atlas on every
 * access.
 */
package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.model.Cell
import com.garvirel.influence.model.Settings

class CellSpriteCache(val game: InfluenceGame) {
    val atlas = game.resources.atlas("gameScreen2")
    val cache = mutableMapOf<String, TextureRegion>()

    companion object

    /**
     * getOrPut asks game resources only on the first request for a name; later requests return the
     * stored region.
     */
    fun getTexture(name: String): TextureRegion = cache.getOrPut(name) { game.resources.region(name) }

    val line: TextureRegion
        get() = atlas.region("line")
    val lineMask: TextureRegion
        get() = atlas.region("line_mask")

    val frame: TextureRegion
        get() = getTexture("gameScreen2/frame")

    val frameMask: TextureRegion
        get() = getTexture("gameScreen2/frame_mask")

    fun cellBackground(): TextureRegion = getTexture("gameScreen2/cell_background")

    fun route(): TextureRegion = getTexture("gameScreen2/route")

    fun routeUnderline(): TextureRegion = getTexture("gameScreen2/route_underline")

    fun cellMask(cell: Cell): TextureRegion {
        val suffix = sizeSuffix(cell)
        // Example: a big cell of owner 1 in colorblind mode yields
        // gameScreen2/cell_triangle_big_mask.
        return getTexture("gameScreen2/cell_" + colorPrefix(cell) + suffix + "_mask")
    }

    /** In colorblind mode, a shape prefix chosen by the owner's number; otherwise empty. */
    fun colorPrefix(cell: Cell): String {
        @Suppress("UNNECESSARY_SAFE_CALL")
        val colorPrefix: String? = if (Settings.get().colorblindMode) {
            // A null owner falls to the else branch and gets round; owner 0 gets no prefix.
            when (cell.owner?.number) {
                0 -> null
                1 -> "triangle"
                2 -> "rhomb"
                3 -> "pentagon"
                4 -> "square"
                else -> "round"
            }
        } else {
            null
        }
        return if (colorPrefix == null) "" else "${colorPrefix}_"
    }

    fun sizeSuffix(cell: Cell): String = if (cell.isBig) "big" else "small"

    fun cellPowerImage(cell: Cell): TextureRegion {
        val suffix = sizeSuffix(cell)
        // Power above maxPower is clamped, so power 9 with maximum 8 loads the _8 region.
        val power = minOf(cell.power, cell.maxPower)
        return getTexture("gameScreen2/cell_" + colorPrefix(cell) + suffix + "_" + power)
    }

    fun numberImage(cell: Cell): TextureRegion = getTexture("gameScreen2/number_" + cell.power)

    fun cellSize(cell: Cell): Float = if (cell.isBig) 140f else 120f

    fun baseCellSize(): Float = 100f

    fun bigCellSize(): Float = 140f
}
