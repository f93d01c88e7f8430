/*
 * Builds a consent popup with three centered black labels taken from the message, a decline button
 * and an approve button that slide in from opposite sides, and an optional settings hint.
 * Declining only calls funcOnDecline. Approving calls funcOnApprove, then sends a "triggered"
 * event and disables the approve button. All placement uses fixed coordinates, with every label's
 * x taken from the screen center.
 */
package unnamed

import aurelienribon.tweenengine.Tween
import aurelienribon.tweenengine.equations.Expo
import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.utils.Align

class ConsentPopup(
    private val message: LabelSource,
    private val funcOnDecline: () -> Unit,
    private val funcOnApprove: () -> Unit,
    showDisableInSettingsHint: Boolean = false,
): PopupFrame() {
    init {
        this.background()

        val title = TextLabel().apply {
            setText(message.label)
            setFont(TextStyle.title())
            getColor().set(Color.BLACK)
            setX(with(LayoutHelper) { screen.centerX() })
            // The y values fall from 748 to 692 to 647, so title, subtitle and hint stack from top
            // to bottom.
            setY(748f)
            setAlignment(Align.center)
            // Called after the text and font are set, so the layout uses the final content.
            updateLayout()
        }
        addActor(title)

        val createdByText = TextLabel().apply {
            setText(message.subtitle)
            setFont(TextStyle.regular())
            getColor().set(Color.BLACK)
            setX(with(LayoutHelper) { screen.centerX() })
            setY(692f)
            setAlignment(Align.center)
            updateLayout()
        }
        addActor(createdByText)

        val hintText = TextLabel().apply {
            setText(message.hint)
            setFont(TextStyle.regular())
            getColor().set(Color.BLACK)
            setX(with(LayoutHelper) { screen.centerX() })
            setY(647f)
            setAlignment(Align.center)
            updateLayout()
        }
        addActor(hintText)

        // Each region is looked up by its plain name first, then by its alternate name.
        val btnClose = IconButton(
            screen,
            (skin.findRegion("buttons/crossIcon") ?: skin.findRegion(AtlasUtils.alternateName("buttons/crossIcon")))!!,
            (skin.findRegion("buttons/crossIconMask") ?: skin.findRegion(AtlasUtils.alternateName("buttons/crossIconMask")))!!,
            AuthorColors.RED.main,
            2).apply {
                // Starts to the left at x -139, and the tween drives it toward 201 over 0.8 of the
                // duration multiplier with Expo.OUT easing; a multiplier of 1 gives 0.8.
                setX(-139f)
                setY(480f)
                Tween.to(this, 1, Durations.MULTIPLIER.times(0.8f)).target(201f).ease(Expo.OUT).start(config)

            }.also {
                it.onClick {
                    // Declining leaves the button enabled, so the callback can fire again.
                    funcOnDecline()
                }
            }
        addActor(btnClose)

        val btnDone = IconButton(
            screen,
            (skin.findRegion("buttons/approveIcon") ?: skin.findRegion(AtlasUtils.alternateName("buttons/approveIcon")))!!,
            (skin.findRegion("buttons/approveIconMask") ?: skin.findRegion(AtlasUtils.alternateName("buttons/approveIconMask")))!!,
            AuthorColors.GREEN.main,
            2).apply {
            // Mirrors the close button: it starts to the right at 720 and tweens toward 368 with
            // the same timing.
            setX(720f)
            setY(480f)
            Tween.to(this, 1, Durations.MULTIPLIER.times(0.8f)).target(368f).ease(Expo.OUT).start(config)
        }.also { button ->
            button.onClick {
                funcOnApprove()
                // The event goes out only after the callback has run, and disabling the button
                // last stops further approvals from the same button.
                button.sendEvent("triggered")
                button.disable()
            }
        }
        addActor(btnDone)

        // When present, the hint sits at y 340, below both buttons at y 480.
        if (showDisableInSettingsHint) {
            val hint = SettingsHint.hintText()
            val hintLabel: Actor = HintLabel(hint)
            hintLabel.setY(340f)
            addActor(hintLabel)
        }
    }
}
