/*
 * Draws an 80-high card previewing the pinned message: a card-colored background, a bold header, a
 * truncated body, and a transparent overlay that opens a popup with the full message and its link.
 */
package unnamed

import com.badlogic.gdx.graphics.Color

import com.garvirel.influence.backend.response.MyData
import kotlin.math.min
import com.badlogic.gdx.utils.Align

class PinnedMessageCard(
    private val myData: MyData
) : InfluenceScreenBase() {

    init {
        setSize(ScreenMetrics.heightOf(screen), 80f)

        ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
            sizeAs(self)
            setColor(cardColor())
            addActor(this)
        }

        // Header
        TextElement().apply {
            setText("pinned discord message")
            setFont(FontFactory.bold(FontFactory.TextStyle.SMALL))
            setColor(UiColors.titleColor())
            // The top-left anchor sits 5 units below the card's top edge.
            setPosition(20f, self.height - 5f)
            setAlignment(Align.topLeft)
            updateLayout()
            addActor(this)
        }

        // Body
        TextElement().apply {
            // Keeps at most 50 characters and adds '...' only when text was cut, so a 60-character
            // message shows 50 plus '...', while a 50-character one shows whole.
            setText(myData.pinnedMessage.substring(0, min(50, myData.pinnedMessage.length)).let { if (it.length < myData.pinnedMessage.length) "$it..." else it })
            setFont(FontFactory.regular(FontFactory.TextStyle.SMALL))
            setColor(UiColors.bodyColor())
            setPosition(20f, 32f)
            setAlignment(Align.left)
            // Leaves 20 units of margin on each side, matching the x of 20.
            setWidth(self.width - (20f * 2))
            setAutoScale(true)
            updateLayout()
            addActor(this)
        }

        // Added last, so it lies over the header and body and takes clicks anywhere on the card.
        ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
            setColor(Color.CLEAR)
            sizeAs(self)
            onClick {
                showContentPopup(screen, colorFor(myData.teamOf())) {
                    show(
                        this@PinnedMessageCard,
                        this,
                        screen,
                        "Pinned discord message",
                        myData.pinnedMessage,
                        myData.pinnedMessageLink,
                        "Read on discord",
                        colorFor(myData.teamOf())
                    )
                }
            }
            addActor(this)
        }
    }
}
