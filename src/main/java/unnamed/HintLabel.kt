package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.utils.Align

/**
 * A small grey line of text centred across the screen.
 */
class HintLabel(hint: String) : TextElement() {
    init {
        text = hint
        font = TextStyle.caption()
        alignment = Align.center
        x = Dimensions.width / 2
        color = Color.DARK_GRAY
        updateLayout()
    }
}
