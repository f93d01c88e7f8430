/*
 * Loads six info icons from the screen's assets at construction and shows one of them in a single
 * shared RegionImage on request. Each lookup tries the plain region name first, then its fallback
 * name. The !! throws if both are missing, so a missing icon makes construction fail. Both show
 * methods make the image visible and then swap its region, so whichever method was called last
 * decides the icon.
 */
package unnamed

import com.garvirel.influence.model.player.PlayerType

internal class PlayerTypeIcons(screen: PlayersScreen, private val info: RegionImage) {
    private val shuffleIcon = screen.assets.let {
        it.getRegionOrNull("playersScreen/shuffle_info")
            ?: it.getRegionOrNull(fallbackRegionName("playersScreen/shuffle_info"))!!
    }
    private val freakIcon = screen.assets.let {
        it.getRegionOrNull("playersScreen/freak_info")
            ?: it.getRegionOrNull(fallbackRegionName("playersScreen/freak_info"))!!
    }
    private val dummyIcon = screen.assets.let {
        it.getRegionOrNull("playersScreen/dummy_info")
            ?: it.getRegionOrNull(fallbackRegionName("playersScreen/dummy_info"))!!
    }
    private val hunterIcon = screen.assets.let {
        it.getRegionOrNull("playersScreen/hunter_info")
            ?: it.getRegionOrNull(fallbackRegionName("playersScreen/hunter_info"))!!
    }
    private val masterIcon = screen.assets.let {
        it.getRegionOrNull("playersScreen/master_info")
            ?: it.getRegionOrNull(fallbackRegionName("playersScreen/master_info"))!!
    }
    private val humanIcon = screen.assets.let {
        it.getRegionOrNull("playersScreen/human_info")
            ?: it.getRegionOrNull(fallbackRegionName("playersScreen/human_info"))!!
    }

    fun showPlayerType(playerType: PlayerType) {
        info.isVisible = true
        // Any player type other than the four listed here gets the human icon.
        val region = when(playerType) {
            PlayerType.Freak -> freakIcon
            PlayerType.Dummy -> dummyIcon
            PlayerType.Hunter -> hunterIcon
            PlayerType.Master -> masterIcon
            else -> humanIcon
        }
        info.region = region
    }

    fun showShuffleInfo() {
        info.isVisible = true
        info.region = shuffleIcon
    }
}
