/*
 * A tinted popup frame that centres caller-built content on the screen.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

class TintedInitScreen(
    screen: BaseInfluenceScreen,
    tint: Color, initContent: (TransitionGroup) -> Unit
) : PopupFrame() {

    init {
        this.background(backgroundColor = tint)
        val contentGroup = TransitionGroup()
        initContent.invoke(contentGroup)
        with(LayoutHelper) {
            // Centring reads the group's size, so initContent must set it; if it stays at zero,
            // the group's corner sits at the centre.
            contentGroup.x = screen.centerX(contentGroup.width)
            contentGroup.y = screen.centerY(contentGroup.height)
        }
        addActor(contentGroup)
        layoutBorders(contentGroup.x, contentGroup.y, contentGroup.width, contentGroup.height)
    }
}
