package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion

/**
 * An image of a setting that is on or off: onImage while checked, offImage otherwise.
 */
class ToggleImage : RegionImage() {
    lateinit var onImage: TextureRegion
    lateinit var offImage: TextureRegion

    var checked: Boolean = false
        set(value) {
            field = value
            setRegion(if (value) onImage else offImage)
        }
}
