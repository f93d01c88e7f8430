package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * Looks up the game's images, as the card browser writes it.
 */
object AtlasLookup {
    fun findRegion(registry: ResourceRegistry, name: String): TextureRegion? = registry.findRegionOrNull(name)

    fun altRegionName(name: String): String = AtlasUtils.alternateName(name)

    fun fallbackPath(name: String): String = AtlasUtils.alternateName(name)

    fun regionHeight(region: TextureRegion): Float = region.regionHeight.toFloat()

    /**
     * The same room on every side of the box's content.
     */
    fun pad(box: Box, padding: Float) {
        box.pad(padding)
    }
}
