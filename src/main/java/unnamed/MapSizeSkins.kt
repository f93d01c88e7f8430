/*
 * Switches the map-size selector images between "on" and "off" skins and shows the info skin that
 * matches the chosen FieldSize. The three region tables are resolved once, when the object is
 * built. For each of the five sizes a region is looked up by its plain name, and the alternate()
 * form of that name is tried if the plain one is missing. select then reads these tables to
 * restyle the images that were passed in.
 */
package unnamed

import com.garvirel.influence.model.FieldSize

class MapSizeSkins(
    resources: ResourceRegistry,
    private val textures: Map<FieldSize, RegionImage>,
    private val mapInfo: RegionImage
) {

    /**
     * The !! makes construction fail at once if neither the plain nor the alternate name of any
     * "on" region exists, so lookups in select cannot return null for these five sizes.
     */
    private val onRegions = listOf(
        FieldSize.SMALL to (resources.findRegionOrNull("mapSize/small_on") ?: resources.findRegionOrNull("mapSize/small_on".alternate()))!!,
        FieldSize.NORMAL to (resources.findRegionOrNull("mapSize/normal_on") ?: resources.findRegionOrNull("mapSize/normal_on".alternate()))!!,
        FieldSize.LARGE to (resources.findRegionOrNull("mapSize/large_on") ?: resources.findRegionOrNull("mapSize/large_on".alternate()))!!,
        FieldSize.XLARGE to (resources.findRegionOrNull("mapSize/xlarge_on") ?: resources.findRegionOrNull("mapSize/xlarge_on".alternate()))!!,
        FieldSize.XXLARGE to (resources.findRegionOrNull("mapSize/xxlarge_on") ?: resources.findRegionOrNull("mapSize/xxlarge_on".alternate()))!!
    ).toMap()

    /**
     * Follows the same plain-then-alternate lookup as onRegions; these skins mark the sizes that
     * are not selected.
     */
    private val offRegions = listOf(
        FieldSize.SMALL to (resources.findRegionOrNull("mapSize/small_off") ?: resources.findRegionOrNull("mapSize/small_off".alternate()))!!,
        FieldSize.NORMAL to (resources.findRegionOrNull("mapSize/normal_off") ?: resources.findRegionOrNull("mapSize/normal_off".alternate()))!!,
        FieldSize.LARGE to (resources.findRegionOrNull("mapSize/large_off") ?: resources.findRegionOrNull("mapSize/large_off".alternate()))!!,
        FieldSize.XLARGE to (resources.findRegionOrNull("mapSize/xlarge_off") ?: resources.findRegionOrNull("mapSize/xlarge_off".alternate()))!!,
        FieldSize.XXLARGE to (resources.findRegionOrNull("mapSize/xxlarge_off") ?: resources.findRegionOrNull("mapSize/xxlarge_off".alternate()))!!
    ).toMap()

    /**
     * One info region per size; only the entry for the selected size is shown at a time, through
     * mapInfo.
     */
    private val infoRegions = listOf(
        FieldSize.SMALL to (resources.findRegionOrNull("mapSize/small_info") ?: resources.findRegionOrNull("mapSize/small_info".alternate()))!!,
        FieldSize.NORMAL to (resources.findRegionOrNull("mapSize/normal_info") ?: resources.findRegionOrNull("mapSize/normal_info".alternate()))!!,
        FieldSize.LARGE to (resources.findRegionOrNull("mapSize/large_info") ?: resources.findRegionOrNull("mapSize/large_info".alternate()))!!,
        FieldSize.XLARGE to (resources.findRegionOrNull("mapSize/xlarge_info") ?: resources.findRegionOrNull("mapSize/xlarge_info".alternate()))!!,
        FieldSize.XXLARGE to (resources.findRegionOrNull("mapSize/xxlarge_info") ?: resources.findRegionOrNull("mapSize/xxlarge_info".alternate()))!!
    ).toMap()

    /**
     * Restyles every image in textures and mapInfo. For example, select(LARGE) gives the LARGE
     * image large_on, gives every other image its *_off region, and sets mapInfo to large_info.
     */
    fun select(fieldSize: FieldSize) {
        textures.forEach { (size, image) ->
            val region = if (size == fieldSize) onRegions[size] else offRegions[size]
            // Goes through RegionImage.setRegion, which also resizes the image to the new region's
            // pixel size.
            image.setRegion(region!!)
        }
        mapInfo.setRegion(infoRegions[fieldSize]!!)
    }
}
