package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils

/**
 * Fills shapes with a one-colour region through the batch it is given.
 */
class BorderRenderer(private val batch: Batch, private val region: TextureRegion) {
    private val color = Color(Color.WHITE)

    fun setColor(color: Color) {
        this.color.set(color)
    }

    /**
     * Rotation is in radians, around the rectangle's centre.
     */
    fun filledRectangle(x: Float, y: Float, width: Float, height: Float, rotation: Float) {
        val old = batch.packedColor
        batch.color = color
        batch.draw(region, x, y, width / 2, height / 2, width, height, 1f, 1f, rotation * MathUtils.radiansToDegrees)
        batch.packedColor = old
    }

    /**
     * The outline of a rectangle, [thickness] wide, inside its edges.
     */
    fun draw(x: Float, y: Float, width: Float, height: Float, color: Color, thickness: Float) {
        setColor(color)
        filledRectangle(x, y, width, thickness, 0f)
        filledRectangle(x, y + height - thickness, width, thickness, 0f)
        filledRectangle(x, y, thickness, height, 0f)
        filledRectangle(x + width - thickness, y, thickness, height, 0f)
    }
}
