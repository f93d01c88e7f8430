/*
 * Builds the pixel texture on the first create call and hands back the cached region on later
 * calls.
 */
package unnamed

import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * The one white pixel that BorderRenderer tints into shapes.
 */
object RendererFactory {
    private var pixel: TextureRegion? = null

    fun create(): TextureRegion = pixel ?: Pixmap(1, 1, Pixmap.Format.RGBA8888).let { pixmap ->
        pixmap.setColor(1f, 1f, 1f, 1f)
        pixmap.fill()
        TextureRegion(Texture(pixmap)).also {
            // The pixmap is no longer needed once the Texture has been built from it.
            pixmap.dispose()
            pixel = it
        }
    }
}
