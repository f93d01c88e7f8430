/*
 * Shows a single text label inside a padded box drawn over a background actor, and keeps the three
 * sized together. The init block builds the background, then the box with its label, and attaches
 * this view and then the background to the box. Changes made through updateContainer, updateLabel
 * or their inner aliases end in refresh, which redoes the label layout, repacks the box and
 * re-attaches both.
 */
package unnamed

import com.badlogic.gdx.graphics.Color
import com.badlogic.gdx.scenes.scene2d.Touchable

class BlackLabelView : InfluenceScreenBase() {

    private val background: ColoredActor
    private val container: Box
    /**
     * Late-initialised because it is assigned inside the box builder lambda rather than directly
     * in init.
     */
    lateinit var label: TextElement

    init {
        println()
        background = ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f)
        background.setColor(Color.WHITE)
        background.setTouchable(Touchable.disabled)
        addActor(background)

        container = box(this) {
            val padding = 10f
            setPadding(this, padding)

            label = TextElement()
            label.setText("")
            label.setFont(FontFactory.create(TextStyle.DEFAULT))
            label.setAlignment(12)
            label.setTouchable(Touchable.disabled)
            label.updateLayout()
            addActor(label)

            pack()
        }
        attach(this, container)
        attach(background, container)
    }

    fun getLabelColor(): Color = label.color

    /**
     * Runs body with the container as receiver, then refresh so the background and this view
     * follow any size change.
     */
    fun updateContainer(body: Box.() -> Unit) {
        body(container)
        refresh()
    }

    fun updateLabel(body: TextElement.() -> Unit) {
        body(label)
        refresh()
    }

    fun innerBox(body: Box.() -> Unit) = updateContainer(body)

    fun innerLabel(body: TextElement.() -> Unit) = updateLabel(body)

    /**
     * The label is laid out before the box is packed, so pack sees the label's new size before
     * either attach call uses it.
     */
    fun refresh() {
        label.updateLayout()
        container.pack()
        attach(background, container)
        attach(this, container)
    }
}
