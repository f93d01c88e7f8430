/*
 * Attaches the popup to the screen, then launches a coroutine on the screen's scope that loads the
 * model's images and builds the content. The content is built whether loading succeeds or throws.
 * buildContent clears and shows the popup, adds a new container and sizes it from the model.
 */
package unnamed

import com.garvirel.influence.backend.response.stats.DynamicViewModel
import kotlinx.coroutines.launch

open class DynamicPopup(screen: BaseInfluenceScreen, private val model: DynamicViewModel) : PopupFrame() {

    private lateinit var dynamicContainer: PopupView

    init {
        PopupAttacher.attach(this, screen)

        screen.scope.launch {
            try {
                showLoading()
                ImageLoader.loadImages(model)
                Assets.log("DynamicPopup", "all images loaded")
                buildContent()
            } catch (e: Throwable) {
                screen.game.logger.error("Error loading images", e)
                // The content is still built after a failure, so the popup appears even without
                // its images.
                buildContent()
            }
        }
    }

    fun createDynamicContainer(): PopupView = PopupView(model)

    fun showLoading() {}

    open fun buildContent() {
        clearPopup()
        show()
        // dynamicContainer is lateinit and set only here, so reading it before buildContent runs
        // throws.
        dynamicContainer = createDynamicContainer().also { addChild(it) }
        // The panel takes the colour the server sends for the container.
        setBackgroundColor(dynamicContainer.viewColor)
        layoutBorders(model.x.floatOrZero(), model.y.floatOrZero(), model.width.floatOrZero(), model.height.floatOrZero())
    }
}
