/*
 * Shows a dismiss-on-tap popup that can open one more popup after it closes. It builds its content
 * in init and closes on any tap. When it is dismissed it asks the screen to hide it, and then, if
 * a second model was given, shows a plain DynamicPopup built from that model.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.garvirel.influence.backend.response.stats.DynamicViewModel

class NextPopupDialog(
    private val gameScreen: BaseInfluenceScreen,
    model: DynamicViewModel,
    private val nextPopupModel: DynamicViewModel?
) : DynamicPopup(gameScreen, model), PopupOwner {

    init {
        // Content is built before the listener is added, so the popup is complete before it can
        // react to input.
        buildContent()
        addListener(object : InputListener() {

            // Returning true claims the touch, which scene2d needs before it will send the
            // matching touchUp to this listener.
            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int): Boolean {
                return true
            }

            override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                super.touchUp(event, x, y, pointer, button)
                dismiss()
            }
        })
    }

    /**
     * Hiding comes before showing, so the follow-up popup is not removed by the hide call. The
     * follow-up is a plain DynamicPopup, so the chain stops after one step.
     */
    override fun dismiss() {
        gameScreen.hidePopup()
        if (nextPopupModel != null) {
            gameScreen.showPopup(DynamicPopup(gameScreen, nextPopupModel))
        }
    }
}
