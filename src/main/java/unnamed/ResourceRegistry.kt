package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * Every lookup accepts a null name and may return null.
 */
interface ResourceRegistry {
    fun findPrimitive(name: String?): Style?
    fun findConfig(name: String?): BitmapFontDrawer?
    fun findSetting(name: String?): TextureRegion?
    fun findRegion(name: String): TextureRegion?
    fun dispose()
}
