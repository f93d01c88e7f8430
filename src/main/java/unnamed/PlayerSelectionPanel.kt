/*
 * Draws one player slot as two stacked images whose regions, tint and visibility follow state: a
 * selected player type, an add slot or an empty slot. Assigning state calls refresh. refresh picks
 * regions through getIconFor and getMaskFor and tints frameImage with activeColor or
 * inactiveColor. Every region is looked up from the screen's assets once, at construction, and the
 * panel takes the freak icon's size.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.garvirel.influence.model.player.PlayerType

class PlayerSelectionPanel(
    screen: BaseInfluenceScreen,
    val activeColor: Color,
    private val inactiveColor: Color,
) : InfluenceScreenBase() {

    /**
     * The initial None is stored without running the setter, so both images stay blank until a
     * state is assigned or refresh is called.
     */
    var state: SelectionState = SelectionState.None
        set(value) {
            field = value
            refresh()
        }

    private val freakIcon: TextureRegion = screen.assets.region("playersScreen/player_freak")
    private val freakMask: TextureRegion = screen.assets.region("playersScreen/player_freak_mask")
    private val dummyIcon: TextureRegion = screen.assets.region("playersScreen/player_dummy")
    private val dummyMask: TextureRegion = screen.assets.region("playersScreen/player_dummy_mask")
    private val hunterIcon: TextureRegion = screen.assets.region("playersScreen/player_hunter")
    private val hunterMask: TextureRegion = screen.assets.region("playersScreen/player_hunter_mask")
    private val masterIcon: TextureRegion = screen.assets.region("playersScreen/player_master")
    private val masterMask: TextureRegion = screen.assets.region("playersScreen/player_master_mask")
    private val humanIcon: TextureRegion = screen.assets.region("playersScreen/player_human")
    private val humanMask: TextureRegion = screen.assets.region("playersScreen/player_human_mask")

    private val addIcon: TextureRegion = screen.assets.region("playersScreen/player_add")
    private val noneIcon: TextureRegion = screen.assets.region("playersScreen/player_none")

    private val frameImage: RegionImage
    private val iconImage: RegionImage

    init {
        // Only the freak icon's dimensions size the panel.
        setWidth(freakIcon.regionWidth.toFloat())
        setHeight(freakIcon.regionHeight.toFloat())

        // Children are added in this order, frame first and then icon, so iconImage sits above
        // frameImage.
        frameImage = RegionImage().apply { this@PlayerSelectionPanel.addActor(this) }
        iconImage = RegionImage().apply { this@PlayerSelectionPanel.addActor(this) }
    }

    fun getMaskFor(playerType: PlayerType): TextureRegion {
        // Any player type not listed falls back to the human mask, as getIconFor does for icons.
        return when (playerType) {
            PlayerType.Freak -> freakMask
            PlayerType.Dummy -> dummyMask
            PlayerType.Hunter -> hunterMask
            PlayerType.Master -> masterMask
            else -> humanMask
        }
    }

    fun getIconFor(playerType: PlayerType): TextureRegion {
        return when (playerType) {
            PlayerType.Freak -> freakIcon
            PlayerType.Dummy -> dummyIcon
            PlayerType.Hunter -> hunterIcon
            PlayerType.Master -> masterIcon
            else -> humanIcon
        }
    }

    fun refresh() {
        when (val current = state) {
            is SelectionState.Selected -> {
                frameImage.color = activeColor
                frameImage.setRegion(getIconFor(current.playerType))
                iconImage.setRegion(getMaskFor(current.playerType))
                iconImage.isVisible = true
            }
            // Add and None both hide iconImage and differ only in tint and region.
            SelectionState.Add -> {
                frameImage.color = activeColor
                frameImage.setRegion(addIcon)
                iconImage.isVisible = false
            }
            SelectionState.None -> {
                frameImage.color = inactiveColor
                frameImage.setRegion(noneIcon)
                iconImage.isVisible = false
            }
        }
    }

}
