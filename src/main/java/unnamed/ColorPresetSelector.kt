/*
 * Shows one colored swatch per preset in a wrapping column and reports clicks, long clicks and
 * confirmation through replaceable callbacks. Swatches are built once in init, and assigning
 * colorPresets later only recolors them by position. Active sets get taller swatches with a
 * numbered image; otherwise a confirm icon follows them.
 */
package unnamed

import com.garvirel.influence.model.player.PresetPlayerColors

class ColorPresetSelector(
    colorPreset: List<PresetPlayerColors>,
    isActiveSet: Boolean,
) : InfluenceScreenBase() {
    var colorPresets: List<PresetPlayerColors> = colorPreset
        set(value) {
            field = value
            // Views are not rebuilt, so the swatch count stays that of the first list.
            refreshColors()
        }

    private val itemViews = mutableListOf<ColoredActor>()

    var onItemClick: (List<PresetPlayerColors>, index: Int) -> Unit = { _, _ -> }
    var onItemLongClick: (List<PresetPlayerColors>, index: Int) -> Unit = { _, _ -> }
    var onConfirm: (List<PresetPlayerColors>) -> Unit = {}

    fun refreshColors() {
        for ((index, colorPreset) in itemViews.withIndex()) {
            // Reads the list by swatch position, so a shorter list throws and extra entries are
            // ignored.
            colorPreset.color = colorPresets[index].hexMain.toColor()
        }
    }

    init {
        val itemHeight = if (isActiveSet) 80f else 40f
        val layout = columnLayout(FlexArrangement.WRAP) {
            spacing = itemHeight
            // This loop variable shadows the property, hence the qualified this in the handlers,
            // which read the list current at click time.
            for ((index, colorPresets) in colorPresets.withIndex()) {
                center {
                    setSize(80f, itemHeight)
                    itemViews.add(coloredActor(colorPresets.hexMain.toColor()) {
                        setSize(80f, itemHeight)
                        onClick { onItemClick(this@ColorPresetSelector.colorPresets, index) }
                        onLongClick { onItemLongClick(this@ColorPresetSelector.colorPresets, index) }
                    })
                    if (isActiveSet) {
                        actor(RegionImage()) {
                            setRegion(skin.region("gameScreen2/number_${index + 1}"))
                        }
                    }
                }
                size(height = 20f)
            }
            if (!isActiveSet) {
                actor(RegionImage()) {
                    setRegion(skin.region("settingsScreen/chooseIcon"))
                    y -= 11f
                    onClick { onConfirm(colorPresets) }
                }
            }
            pack()
        }
        actor(layout)
        setBounds(0f, 0f, layout.width, layout.height)
    }

    companion object
}
