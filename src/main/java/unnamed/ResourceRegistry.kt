package unnamed

/**
 * Every lookup accepts a null name and may return null.
 */
interface ResourceRegistry {
    fun findPrimitive(name: String?): Style?
    fun findConfig(name: String?): BitmapFontDrawer?
    fun findSetting(name: String?): TextureRegion?
    fun dispose()
}
