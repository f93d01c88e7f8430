/*
 * Builds a stat card with three text elements for a stat's title, value and subtitle, each
 * localized when present and empty otherwise. The init block creates and adds them in that order
 * and styles each with the same alignment value. setPadding later applies a new value to all
 * three.
 */
package unnamed

import com.garvirel.influence.backend.response.stats.Stat

class StatCardViews(stat: Stat) : InfluenceScreenBase() {
    /**
     * Declared before init, so it already holds 8 when init aligns the elements; placed after
     * init, it would still be 0 there.
     */
    private var padding: Int = 8
    val titleView: TextElement
    val valueView: TextElement
    val subtitleView: TextElement

    fun setPadding(value: Int) {
        padding = value
        titleView.setAlignment(value)
        subtitleView.setAlignment(value)
        valueView.setAlignment(value)

    }

    init {
        val title = TextElement()
        title.setText(stat.title?.let { LocalizedText.localize(it) } ?: "")

        title.setFont(TextStyle.regular())

        title.setAlignment(padding)
        title.setSpacing(32f)
        title.setColor(ColorPalette2.titleColor())

        title.updateLayout()
        title.updateLayout()
        addActor(title)
        titleView = title

        val value = TextElement()
        value.setText(stat.value?.let { LocalizedText.localize(it) } ?: "")

        value.setFont(TextStyle.title())

        value.setAlignment(padding)
        value.updateLayout()

        addActor(value)
        valueView = value

        val subtitle = TextElement()
        subtitle.setText(stat.subtitle?.let { LocalizedText.localize(it) } ?: "")

        subtitle.setFont(TextStyle.regular())

        subtitle.setAlignment(padding)
        subtitle.setSpacing(-33f)
        subtitle.updateLayout()
        addActor(subtitle)
        subtitleView = subtitle
    }
}
