package unnamed

import com.garvirel.influence.InfluenceGame

abstract class InfluenceScreenBase : BaseView<InfluenceGame>() {
    val self: InfluenceScreenBase
        get() = this

    override val screen: BaseInfluenceScreen
        // Throws ClassCastException if the screen is not a BaseInfluenceScreen.
        get() = super.screen as BaseInfluenceScreen
}
