/*
 * Builds a 135-unit-tall strip with a title and five duel slots, each holding a game icon, a
 * replay icon and a result label. Slot i is centred at x = 145 + 108·i, so the slots sit at 145,
 * 253, 361, 469 and 577. Icon tints depend on whether a result exists, whether it was won and
 * whether it has a URL. Clicking either icon opens that URL through the platform. A missing result
 * still gets a slot, drawn with the empty-slot colour, a hidden replay icon and an empty label.
 */
package unnamed

import com.garvirel.influence.backend.response.stats.DuelResult
import com.garvirel.influence.backend.response.stats.Duels
import com.badlogic.gdx.graphics.Color
import unnamed.onClick as addClickListener
import com.badlogic.gdx.utils.Align

class DuelsScreen(duels: Duels) : InfluenceScreenBase() {
    init {
        setBounds(0f, 0f, LayoutHelper.widthOf(screen), 135f)

        val title = TextElement()
        // A missing title shows as an empty string rather than leaving the text unset.
        title.setText(duels.title?.resolve() ?: "")
        title.setFont(
            FontFactory.create(
                style = TextStyle.DEFAULT,
            )
        )
        title.setX(93f)
        title.setY(135f)
        title.setColor(ColorPalette.default)
        title.updateLayout()
        addChild(title)

        // Five slots are drawn no matter how many results arrive; getOrNull gives null past the
        // end of the list or when the list itself is null.
        for (i in 0 until 5) {
            val result = duels.results?.getOrNull(i)

            val x = 145f + i * 108f

            val gameIcon = ImageWidget()
            // Falls back to the alternate region name when the plain one is missing.
            val gameIconSkin = skin
            val gameIconRegion = gameIconSkin.findRegionOrNull("profile/duelGameIcon")
                ?: gameIconSkin.findRegionOrNull(fallbackRegionName("profile/duelGameIcon"))
            // The !! throws if neither the plain nor the fallback region exists in the skin.
            gameIcon.setRegion(gameIconRegion!!)
            gameIcon.setColor(getResultColor(result))
            // Subtracting half the width centres the icon on the slot's x.
            gameIcon.setX(x - gameIcon.getWidth() / 2)
            gameIcon.setY(62f)
            // A listener is attached only when the result has a URL, so results without one aren't
            // clickable.
            result?.url?.let { url ->
                gameIcon.addClickListener {
                    game.platform.openUrl(url)
                }
            }
            addChild(gameIcon)

            val replayIcon = ImageWidget()
            val replayIconSkin = skin
            val replayIconRegion = replayIconSkin.findRegionOrNull("profile/duelReplayIcon")
                ?: replayIconSkin.findRegionOrNull(fallbackRegionName("profile/duelReplayIcon"))
            replayIcon.setRegion(replayIconRegion!!)
            replayIcon.setColor(getReplayColor(result))
            replayIcon.setX(x - replayIcon.getWidth() / 2)
            replayIcon.setY(62f)
            result?.url?.let { url ->
                replayIcon.addClickListener {
                    game.platform.openUrl(url)
                }
            }
            // Empty slots keep the replay icon in the layout but invisible.
            replayIcon.isVisible = result != null
            addChild(replayIcon)

            val resultLabel = TextElement()
            resultLabel.setText(getResultLabel(result))
            resultLabel.setFont(
                FontFactory.create(
                    style = TextStyle.DEFAULT,
                )
            )
            resultLabel.setAlignment(Align.center)
            resultLabel.setX(x)
            resultLabel.setY(38f)
            resultLabel.updateLayout()
            addChild(resultLabel)
        }
    }

    /**
     * Chooses one colour for an empty slot, one for a win and another for any other result.
     */
    private fun getResultColor(result: DuelResult?): Color {
        return when {
            result == null -> {
                ColorUtils.fromHex("#8b949b")
            }

            result.win -> {
                ColorUtils.fromHex("#00cc33")
            }

            else -> {
                ColorUtils.fromHex("#ff3300")
            }
        }
    }

    /**
     * Branches are checked in order, so a won duel without a URL gets the no-URL colour rather
     * than the win colour.
     */
    private fun getReplayColor(result: DuelResult?): Color {
        return when {
            result == null -> {
                ColorUtils.fromHex("#8b949b00")
            }

            result.url == null -> {
                ColorUtils.fromHex("#8b949b99")
            }

            result.win -> {
                ColorUtils.fromHex("#00cc33")
            }

            else -> {
                ColorUtils.fromHex("#ff3300")
            }
        }
    }

    /**
     * Returns an empty string when either the result or its label is missing.
     */
    private fun getResultLabel(result: DuelResult?): String {
        return result?.label?.resolve() ?: ""
    }
}
