/*
 * SwitchRow draws a track and a knob, and value holds the state they show. bindValue repaints both
 * parts without calling onChange, while a tap flips the value and then calls onChange with the new
 * one.
 */
package unnamed

import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Align

/**
 * An on/off switch with its text beside it; a tap flips it and tells [onChange].
 */
class SwitchRow(scale: Float = 1f) : InfluenceScreenBase() {
    private val track = ColoredActor(Palette.dividerColor, 0f, 0f, 80f * scale, 40f * scale)
    private val knob = ColoredActor(AuthorColors.NEUTRAL.main, 0f, 0f, 40f * scale, 40f * scale)
    private val label = TextElement()
    /**
     * Starts false, matching the divider-coloured track and the knob at x 0 set up below.
     */
    private var value = false
    var onChange: (Boolean) -> Unit = {}

    var helpText: String
        get() = label.text
        set(text) {
            label.text = text
            // The layout is rebuilt, so the label's size follows the new text.
            label.updateLayout()
        }

    init {
        setSize(80f * scale, 40f * scale)
        touchable = Touchable.enabled
        label.apply {
            text = ""
            font = TextStyle.regular()
            alignment = Align.left
            setPosition(100f * scale, 20f * scale)
        }
        addActor(track)
        addActor(knob)
        addActor(label)
        // bindValue runs first, so onChange receives the state already on screen.
        onClick {
            bindValue(!value)
            onChange(value)
        }
    }

    /**
     * Shows the value without telling onChange.
     */
    fun bindValue(value: Boolean) {
        this.value = value
        track.color = if (value) AuthorColors.GREEN.main else Palette.dividerColor
        // With scale 1 the knob sits at 80 − 40 = 40 when on, against the track's right end.
        knob.x = if (value) track.width - knob.width else 0f
    }
}
