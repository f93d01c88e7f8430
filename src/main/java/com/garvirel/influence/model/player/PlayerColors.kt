package com.garvirel.influence.model.player

import unnamed.sb0

data class PlayerColors(val hexMain: String, val hexSelected: String, val hexMuted: String) {
    /**
     * Derived colours are skipped by serialization and rebuilt from the three hex strings.
     */
    @Transient
    val main: sb0 = sb0.o(hexMain)
    @Transient
    val selected: sb0 = sb0.o(hexSelected)
    @Transient
    val muted: sb0 = sb0.o(hexMuted)

    @Transient
    val rgbaMain: Int = sb0.f(main)
    @Transient
    val rgbaSelected: Int = sb0.f(selected)
    @Transient
    val rgbaMuted: Int = sb0.f(muted)

    /**
     * The copy parses the hex strings again to rebuild its own colour objects.
     */
    fun cpy(): PlayerColors {
        return PlayerColors(hexMain, hexSelected, hexMuted)
    }
}
