package unnamed

/**
 * A picture of a game mode's rules over the screen; a tap anywhere closes it.
 */
class RulesPopup(owner: BaseInfluenceScreen, regionName: String) : PopupFrame() {
    init {
        background()
        val rules = RegionImage(skin.findRegionOrNull(regionName) ?: skin.findRegion(regionName.fallbackName())!!)
        rules.setPosition(LayoutHelper.centerX(owner, rules.width), LayoutHelper.centerY(owner, rules.height))
        addActor(rules)
        closeListener()
    }
}
