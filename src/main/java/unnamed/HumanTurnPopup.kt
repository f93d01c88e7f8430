package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.InputEvent
import com.badlogic.gdx.scenes.scene2d.InputListener
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Align
import com.garvirel.influence.model.player.PlayerManager

/**
 * Between two humans' turns on one device: asks to pass the phone to the next player, in that
 * player's colour, and closes on a double tap. In darkness it hides the field above the HUD's
 * [barHeight], so the next player does not see the last one's view.
 */
class HumanTurnPopup(darkness: Boolean, pm: PlayerManager, barHeight: Float) : InfluenceScreenBase() {
    private var tapTime = 0L

    init {
        val next = pm.nextPlayer
        val left = LayoutHelper.leftOf(screen, 0f)
        val bottom = LayoutHelper.bottomOffset(screen, 0f, true)
        val width = LayoutHelper.heightOf(screen)
        val height = LayoutHelper.widthOf(screen)
        setBounds(left, bottom, width, height)
        addActor(ColoredActor(Color(0f, 0f, 0f, if (darkness) 1f else 0.7f), 0f, barHeight, width, height - barHeight))
        addActor(ColoredActor(next.colors.main, 0f, height / 2 - 100f, width, 12f))
        label(WinWarnings.CommonLabels.passPhoneHint(), Color.WHITE, height / 2 + 80f)
        label(WinWarnings.CommonLabels.nextPlayer(), next.colors.main, height / 2 + 20f)
        label(WinWarnings.CommonLabels.doubleTapToClose(), Color.LIGHT_GRAY, height / 2 - 180f, TextStyle.caption())
        touchable = Touchable.enabled
        addListener(object : InputListener() {
            override fun touchDown(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) = true

            override fun touchUp(event: InputEvent, x: Float, y: Float, pointer: Int, button: Int) {
                val time = System.currentTimeMillis()
                if (time - tapTime < DOUBLE_TAP_TIMEOUT) {
                    screen.hidePopup()
                }
                tapTime = time
            }
        })
    }

    private fun label(text: String, color: Color, y: Float, font: BitmapFontDrawer = TextStyle.title()) {
        addActor(TextElement().apply {
            this.text = text
            this.font = font
            this.color = color
            alignment = Align.center
            x = this@HumanTurnPopup.width / 2
            this.y = y
            touchable = Touchable.disabled
            updateLayout()
        })
    }

    private companion object {
        const val DOUBLE_TAP_TIMEOUT = 300
    }
}
