/*
 * Keeps a player's three colours as hex strings and works out libGDX Color objects and packed
 * RGBA8888 ints once, when the object is built.
 */
package com.garvirel.influence.model.player

import com.badlogic.gdx.graphics.Color

data class PlayerColors(val hexMain: String, val hexSelected: String, val hexMuted: String) {
    @Transient
    val main: Color = Color.valueOf(hexMain)
    @Transient
    val selected: Color = Color.valueOf(hexSelected)
    @Transient
    val muted: Color = Color.valueOf(hexMuted)

    @Transient
    val rgbaMain: Int = Color.rgba8888(main)
    @Transient
    val rgbaSelected: Int = Color.rgba8888(selected)
    @Transient
    val rgbaMuted: Int = Color.rgba8888(muted)

    /**
     * Builds a new instance, so the copy gets its own Color objects, made again from the hex
     * strings.
     */
    fun cpy(): PlayerColors {
        return PlayerColors(hexMain, hexSelected, hexMuted)
    }
}
