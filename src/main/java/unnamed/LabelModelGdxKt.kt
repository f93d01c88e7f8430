/*
 * Maps a label model's alignment and size names onto libGDX alignment bits and the app's text
 * styles, with a fallback for any unrecognised value.
 */
package unnamed

import com.garvirel.influence.backend.response.stats.LabelModel

// Horizontal and vertical alignment bits are combined into one value.
fun LabelModel.alignGdx(): Int {
    // Unknown horizontal values fall back to the same bits as left. For example, align "right"
    // with vAlign "top" gives 20 or 2 = 22.
    val horizontal = when (align) {
        "right" -> 20
        "left" -> 12
        "center" -> 5
        else -> 12
    }

    val vertical = when (this.vAlign) {
        "top" -> 2
        "center" -> 1
        "bottom" -> 4
        else -> 4
    }

    return horizontal or vertical
}

/**
 * Plain and size-suffixed names pick the same style; any other value uses the small style.
 */
fun LabelModel.font() = when (size) {
    "title", "title_30" -> title(TextStyle.instance)
    "label", "label_20" -> label(TextStyle.instance)
    "bigLabel", "bigLabel_25" -> big(TextStyle.instance)
    "mediumLabel" -> medium(TextStyle.instance)
    else -> small(TextStyle.instance)
}
