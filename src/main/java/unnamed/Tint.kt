/*
 * Shows a TintedInitScreen popup over this screen, tinted by default with continueColor.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

fun BaseInfluenceScreen.tintContent(
    tint: Color = AuthorColors.instance.continueColor(),
    initContent: (TransitionGroup) -> Unit
) {
    val screen = TintedInitScreen(this@tintContent, tint, initContent)
    showPopup(screen)
}
