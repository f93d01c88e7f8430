/*
 * Creates an ExtendViewport over the given camera, centres the camera on the world and sizes the
 * viewport to the current window.
 */
package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.graphics.Camera
import com.badlogic.gdx.utils.viewport.ExtendViewport

fun createCamera(
    camera: Camera,
    worldWidth: Float = Dimensions.width,
    worldHeight: Float = Dimensions.height,
    maxScreenWidth: Float = 0f,
    maxScreenHeight: Float = 0f,
): ExtendViewport {
    val boardView = ExtendViewport(worldWidth, worldHeight, maxScreenWidth, maxScreenHeight, camera)
    // Centring on half the world size makes an 800 by 480 world put the camera at (400, 240).
    // update(width, height) does not recentre the camera, so this position is kept.
    camera.position.set(worldWidth / 2f, worldHeight / 2f, 0f)
    boardView.update(Gdx.graphics.width, Gdx.graphics.height)

    return boardView
}
