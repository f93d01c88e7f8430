package unnamed

import com.badlogic.gdx.graphics.g2d.TextureAtlas
import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * A packed atlas of the game's images.
 */

/**
 * Throws when the atlas has no such region.
 */
fun TextureAtlas.region(name: String): TextureRegion =
    findRegion(name) ?: throw IllegalArgumentException("No region $name")

/*
 * The game's atlases and images by name; each throws where the game has none.
 */
fun ResourceRegistry.atlas(name: String): TextureAtlas =
    findPrimitive(name) ?: throw IllegalArgumentException("No atlas $name")

fun ResourceRegistry.getAtlas(name: String): TextureAtlas = atlas(name)

fun ResourceRegistry.region(name: String): TextureRegion =
    findRegion(name) ?: throw IllegalArgumentException("No region $name")
