package unnamed

class MysticQuestListener(
    val box: Box,
    val screen: StartScreen
) : TweenCallback {

    override fun onEvent(type: Int, source: BaseTween<*>?) {
        if (type == 8) {
            // Shows the quest popup once; hiding the box blocks repeat events.
            if (box.isVisible) {
                screen.runShowQuestPopup(true)
                box.isVisible = false
            }
        }
    }
}
