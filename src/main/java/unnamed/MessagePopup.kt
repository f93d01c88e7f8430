/*
 * Paints the PopupFrame's background in the given author colour, which is neutral by default, and
 * attaches its close listener. It then adds one black, centred text in the given font at the
 * screen's horizontal centre, 640 units up.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Align
import com.badlogic.gdx.graphics.g2d.BitmapFont

/**
 * A popup with one message; a tap anywhere closes it.
 */
class MessagePopup(
    screen: BaseInfluenceScreen,
    message: String,
    font: BitmapFont = TextStyle.regular(),
    authorColor: Color = AuthorColors.NEUTRAL.main
) : PopupFrame() {
    init {
        background(backgroundColor = authorColor)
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
