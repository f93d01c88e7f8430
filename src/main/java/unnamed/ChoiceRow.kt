/*
 * Popup that stacks one clickable row per entry in a vertically centred column at least 400 units
 * tall. Each row slides in from alternating sides, and clicking one reports its entry through
 * onSelected, then hides the popup.
 */
package unnamed

class ChoiceRow<V>(
    entries: List<Entry<V>>,
    tint: sb0 = AuthorColors.defaultTint(),
    onSelected: (Entry<V>) -> Unit
) : PopupFrame() {


    data class Entry<V>(
        val text: String,
        val value: V,
        val region: wb7? = null
    )

    init {
        frame(tint = tint)
        /**
         * Each entry takes 100 units, so three entries give 300.
         */
        val height = entries.size * 100f
        // Rows shorter than the minimum height are centred inside it
        var callbackOffset = (400f - height) / 2
        val borderY = LayoutHelper.centerY(screen, height)
        /**
         * With 300, the column is padded to 400 with an offset of 50; taller content keeps its own
         * height and no offset.
         */
        var paddingY = if (height < 400f) {
            400f
        } else {
            callbackOffset = 0f
            height
        }
        val layout = BookChoiceLayout(PackingMode.PACKED_CENTER)
        layout.centeredInY(LayoutHelper.centerY(screen, paddingY))
        layout.height(paddingY)
        for ((i, row) in entries.withIndex()) {
            val option = ChoiceItem(tint, row)
            if (i == entries.lastIndex) {
                option.img.fixedRatio = false
                option.imgHover.fixedRatio = false
            }

            option.clicked {
                onSelected(row)
                screen.hidePopup()
            }
            // Even rows start to the left and odd rows to the right before the tween runs.
            option.x = if (i % 2 == 0) -480f else 480f
            val initVec = FloatArray(1) { 0f }
            option.playTween(Tween.to(option, 1, Durations.normal * .75f).target(*initVec))
            layout.row(option)
        }
        layout.pack()
        +layout
        layoutBorders(0f, borderY - callbackOffset, LayoutHelper.screenWidth(screen), paddingY)
    }
}
