/*
 * A duel popup that closes on a tap, then opens the follow-up model as a new popup if one was
 * given. Building the content stamps the time. The touch listener refuses taps in the first half
 * second, so a tap that started before the popup appeared cannot close it.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.garvirel.influence.backend.response.stats.DynamicViewModel

class NextPopupScreen(private val duelsGameScreen: DuelsGameScreen, model: DynamicViewModel, private val nextPopupModel: DynamicViewModel?) :
    DynamicPopup(duelsGameScreen, model),
    PopupOwner {

    private var shownAtMillis: Long = 0L

    init {
        buildContent()
        addListener(object : InputListener() {
            override fun touchDown(
                event: InputEvent, x: Float, y: Float, pointer: Int, button: Int
            ): Boolean {

                // Touches are ignored during the first 500 ms after the popup was built
                return (System.currentTimeMillis() - shownAtMillis) > 500
            }

            override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                super.touchUp(event, x, y, pointer, button)
                // libGDX sends touchUp only when touchDown returned true, so a tap begun too early
                // never dismisses.
                dismiss()
            }
        })
    }

    override fun buildContent() {
        super.buildContent()
        shownAtMillis = System.currentTimeMillis()
    }

    override fun dismiss() {
        duelsGameScreen.hidePopup()
        nextPopupModel?.let {
            duelsGameScreen.showPopup(DynamicPopup(duelsGameScreen, it))
        }
    }

    companion object
}
