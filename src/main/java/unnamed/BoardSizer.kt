/*
 * Builds an ExtendViewport from the board's column and row counts so the whole board fits, backed
 * by a new orthographic camera.
 */
package unnamed

import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.utils.viewport.ExtendViewport

import com.garvirel.influence.model.FieldSize

object BoardSizer {

    @JvmStatic
    fun createLayout(fieldSizeInfo: FieldSize.SizeInfo) : ExtendViewport {
        val boardModel = OrthographicCamera()

        // 140 per cell column and 121.24 per cell row, plus 160 of padding
        val boardWidth = fieldSizeInfo.maxCellsX * 140.0f + 160.0f

        // For example, 10 rows give 10 × 121.24 + 160 = 1372.4 world units of height.
        val boardHeight = fieldSizeInfo.maxCellsY * 121.24f + 160.0f

        return ExtendViewport(boardWidth, boardHeight, boardModel)
    }

}
