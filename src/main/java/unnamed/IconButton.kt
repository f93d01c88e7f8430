package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener
import com.garvirel.influence.InfluenceGame

/**
 * A round button: the mask tinted with the button's colour, the icon over it. [buttonSize] widens
 * the touch area by that many 8-unit steps on each side; a tap plays the screen's click.
 */
class IconButton(
    screen: BaseScreen<*>,
    iconRegion: TextureRegion,
    maskRegion: TextureRegion,
    color: Color,
    buttonSize: Int,
) : Group() {
    private val mask = RegionImage(maskRegion)
    private val icon = RegionImage(iconRegion)

    init {
        val padding = buttonSize * 8f
        setSize(maskRegion.regionWidth + 2 * padding, maskRegion.regionHeight + 2 * padding)
        mask.setPosition(padding, padding)
        mask.color = color
        icon.setPosition((width - icon.width) / 2, (height - icon.height) / 2)
        addActor(mask)
        addActor(icon)
        touchable = Touchable.enabled
        addListener(object : ClickListener() {
            override fun clicked(event: InputEvent, x: Float, y: Float) {
                (screen.game as? InfluenceGame)?.sounds()?.playClick()
            }
        })
    }

    /**
     * Tells the button's change listeners that it was [name], as scene2d's buttons do.
     */
    fun sendEvent(name: String) {
        fire(ChangeListener.ChangeEvent())
    }

    fun setRegion(region: TextureRegion) = icon.setRegion(region)

    fun setMaskRegion(region: TextureRegion) = mask.setRegion(region)

    /**
     * Greys the button out; it takes no more touches.
     */
    fun disable() {
        touchable = Touchable.disabled
        mask.color.a = 0.4f
    }
}
