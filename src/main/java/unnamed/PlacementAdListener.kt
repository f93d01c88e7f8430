/*
 * Posts an adLeftApplication event, tagged with the placement id, to the optional bus.
 */
package unnamed

class PlacementAdListener(
    private val bus: EventBus?,
    private val placementRefId: String?,
) : ActivityMonitor.LeftApplicationListener {

    override fun onLeftApplication() {
        bus?.onNext("open", "adLeftApplication", placementRefId)
    }
}
