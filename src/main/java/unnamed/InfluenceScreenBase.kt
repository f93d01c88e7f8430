package unnamed

import com.garvirel.influence.InfluenceGame

abstract class InfluenceScreenBase : BaseView<InfluenceGame>() {
    val self: InfluenceScreenBase
        get() = this

    override fun getScreen(): BaseInfluenceScreen {
        // Throws ClassCastException if the screen is not a BaseInfluenceScreen.
        return super.getScreen() as BaseInfluenceScreen
    }
}
