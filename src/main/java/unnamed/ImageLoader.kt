package unnamed

import com.garvirel.influence.backend.response.stats.DynamicViewModel
import com.garvirel.influence.backend.response.stats.TextureModel

/**
 * Fetches the images a server's popup names into the image cache, where PopupView finds them.
 */
object ImageLoader {
    /**
     * Every texture's address, in the blocks too; the first failure ends the load.
     */
    suspend fun loadImages(model: DynamicViewModel) {
        val textures = mutableListOf<TextureModel>()
        model.textures?.let { textures += it }
        var blocks = model.blocks.orEmpty()
        while (blocks.isNotEmpty()) {
            blocks.forEach { block ->
                block.background?.let { textures += it }
                block.textures?.let { textures += it }
            }
            blocks = blocks.flatMap { it.blocks.orEmpty() }
        }
        textures.flatMap { listOfNotNull(it.url, it.urlRu) }.distinct().forEach { loadImage(it) }
    }
}
