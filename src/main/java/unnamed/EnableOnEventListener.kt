/*
 * Tween callback that makes a container touchable again when it receives an event of type 8; every
 * other event type is ignored.
 */
package unnamed

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.TweenCallback
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.scenes.scene2d.ui.Container

class EnableOnEventListener(val container: Container<*>) : TweenCallback {

    override fun onEvent(type: Int, source: BaseTween<*>?) {
        if (type == 8) {
            container.touchable = Touchable.enabled
        }
    }
}
