package unnamed

import com.badlogic.gdx.graphics.Color.valueOf as parseColor

object Palette {
    /**
     * Each string holds eight hex digits, and every one ends in ff.
     */
    val highlightColor = parseColor("9a33fdff")
    val warningColor = parseColor("f7c600FF")
    val dividerColor = parseColor("cacacaFF")
    val accentColor = parseColor("cd843bFF")
    val infoColor = parseColor("0099ffff")
    val textColor = parseColor("3a3a3aff")
}
