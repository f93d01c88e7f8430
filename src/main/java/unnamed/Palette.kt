/*
 * Fixed libGDX colors, each parsed once from an RRGGBBAA hex string; all are fully opaque.
 */
package unnamed

import com.badlogic.gdx.graphics.Color.valueOf

object Palette {
    val highlightColor = valueOf("9a33fdff")
    val warningColor = valueOf("f7c600FF")
    val dividerColor = valueOf("cacacaFF")
    val accentColor = valueOf("cd843bFF")
    val infoColor = valueOf("0099ffff")
    val textColor = valueOf("3a3a3aff")
}
