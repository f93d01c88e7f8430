package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion

/*
 * An image of the game by name, or under its name in the player's language where the plain one
 * is missing (AtlasUtils.alternateName).
 */
fun ResourceRegistry.findRegionCompatible(name: String): TextureRegion =
    findRegionOrNull(name) ?: findRegion(AtlasUtils.alternateName(name))!!

fun findRegionByPath(resources: ResourceRegistry, name: String): TextureRegion? = resources.findRegionOrNull(name)

fun alternateRegionName(name: String): String = AtlasUtils.alternateName(name)

fun regionPath(name: String): String = AtlasUtils.alternateName(name)
