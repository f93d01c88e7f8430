package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Group
import com.badlogic.gdx.scenes.scene2d.Touchable

/**
 * Dims the screen and takes every touch while the screen waits for something.
 */
class PauseMenuPopup : Group() {
    init {
        addActor(ColoredActor(Color(0f, 0f, 0f, 0.5f), 0f, 0f, Dimensions.width, Dimensions.height).apply {
            touchable = Touchable.enabled
        })
    }
}
