package unnamed

import com.badlogic.gdx.utils.Align

/**
 * A label centred on its x.
 */
class InfoBox : TextElement() {
    init {
        alignment = Align.center
    }

    fun getPrefWidth(): Float = computeLayout().width
}
