/*
 * Lookups of atlases, fonts and regions by name, plus helpers. The null-returning region lookup
 * turns GdxRuntimeException into null. Several names all delegate to AtlasUtils.alternateName.
 */
package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.utils.GdxRuntimeException
import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.BitmapFont

interface ResourceRegistry {
    fun findPrimitive(name: String?): TextureAtlas?
    fun findConfig(name: String?): BitmapFont?
    fun findSetting(name: String?): TextureRegion?
    fun findRegion(name: String): TextureRegion?
    fun dispose()
}

/**
 * The region, or null where the game has no such image.
 */
fun ResourceRegistry.findRegionOrNull(name: String): TextureRegion? = try {
    findRegion(name)
} catch (e: GdxRuntimeException) {
    // Only GdxRuntimeException is caught; other exceptions still propagate.
    null
}

fun ResourceRegistry.regionOrNull(name: String): TextureRegion? = findRegionOrNull(name)

/**
 * The image's name in the player's language (AtlasUtils.alternateName).
 */
fun String.fallbackName(): String = AtlasUtils.alternateName(this)

fun String.alternatePath(): String = AtlasUtils.alternateName(this)

/**
 * Renamed on the JVM because both this and String.fallbackName would otherwise compile to a static
 * fallbackName(String).
 */
@JvmName("fallbackNameOf")
fun fallbackName(name: String): String = AtlasUtils.alternateName(name)
