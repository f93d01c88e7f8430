package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.Batch
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.math.MathUtils
import com.badlogic.gdx.math.Vector2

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
    fun filledRectangle(x: Float, y: Float, width: Float, height: Float, rotation: Float) =
        rectangle(x, y, width / 2, width, height, rotation)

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

    /**
     * A filled triangle: the region drawn as a quad whose last corner repeats the third.
     */
    fun triangle(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        val c = color.toFloatBits()
        val u = (region.u + region.u2) / 2
        val v = (region.v + region.v2) / 2
        quad[0] = x1; quad[1] = y1; quad[5] = x2; quad[6] = y2
        quad[10] = x3; quad[11] = y3; quad[15] = x3; quad[16] = y3
        for (i in 0 until 4) {
            quad[i * 5 + 2] = c
            quad[i * 5 + 3] = u
            quad[i * 5 + 4] = v
        }
        batch.draw(region.texture, quad, 0, quad.size)
    }

    /**
     * A line from one point to the other, [width] thick.
     */
    fun line(x1: Float, y1: Float, x2: Float, y2: Float, width: Float) {
        val length = Vector2.len(x2 - x1, y2 - y1)
        val angle = MathUtils.atan2(y2 - y1, x2 - x1)
        rectangle(x1, y1 - width / 2, 0f, length, width, angle)
    }

    /**
     * A filled rectangle turned by [rotation] radians around ([originX], its middle height).
     */
    private fun rectangle(x: Float, y: Float, originX: Float, width: Float, height: Float, rotation: Float) {
        val old = batch.packedColor
        batch.color = color
        batch.draw(region, x, y, originX, height / 2, width, height, 1f, 1f, rotation * MathUtils.radiansToDegrees)
        batch.packedColor = old
    }

    fun fillRect(x: Float, y: Float, width: Float, height: Float, color: Color) {
        setColor(color)
        filledRectangle(x, y, width, height, 0f)
    }

    fun drawLine(x1: Float, y1: Float, x2: Float, y2: Float, color: Color, width: Float) {
        setColor(color)
        line(x1, y1, x2, y2, width)
    }

    private val quad = FloatArray(20)
}
