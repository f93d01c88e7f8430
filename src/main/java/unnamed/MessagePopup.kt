package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Align

/**
 * A popup with one message; a tap anywhere closes it.
 */
class MessagePopup(screen: BaseInfluenceScreen, message: String, font: BitmapFontDrawer) : PopupFrame() {
    init {
        background()
        closeListener()
        addActor(TextElement().apply {
            text = message
            this.font = font
            color = Color.BLACK
            alignment = Align.center
            x = LayoutHelper.centerX(screen)
            y = 640f
            updateLayout()
        })
    }
}
