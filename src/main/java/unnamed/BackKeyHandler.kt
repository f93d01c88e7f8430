/*
 * Runs the supplied callback when Back or Escape is pressed and consumes that key; other keys pass
 * through.
 */
package unnamed

import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener

class BackKeyHandler(
    private val onGoBack: () -> Unit
) : InputListener() {

    override fun keyDown(event: InputEvent, keycode: Int): Boolean {
        // Events another listener already handled are ignored, so the callback cannot fire twice.
        if (event.isHandled) return false

        when (keycode) {
            // Key codes that navigate back
            Keys.BACK, Keys.ESCAPE -> {
                onGoBack()

                return true
            }
        }

        return false
    }
}
