package unnamed

import com.badlogic.gdx.graphics.OrthographicCamera
import com.badlogic.gdx.math.collision.BoundingBox
import com.badlogic.gdx.math.Vector2
import com.badlogic.gdx.utils.viewport.Viewport

/**
 * What a board drawn under FieldCameraController tells the camera: its bounds, the point to zoom
 * to, and the taps and long presses it takes, in stage coordinates.
 */
interface PathBuilder {
    fun getWidth(): Float
    fun getHeight(): Float
    fun getScaleX(): Float
    fun getScaleY(): Float
    fun getBounds(): BoundingBox?
    fun getFocusPoint(): Vector2?
    fun onCameraChanged(camera: OrthographicCamera, viewport: Viewport)
    fun onTap(x: Float, y: Float)
    fun onLongPress(x: Float, y: Float) {}

    /**
     * The zoom range the board is meant to be seen in, and a drag across it.
     */
    fun getMaxZoom(): Float = 1f

    fun getMinZoom(): Float = 0f

    fun onPan(x: Float, y: Float) {}
}
