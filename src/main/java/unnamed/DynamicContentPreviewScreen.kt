/*
 * Shows one dynamic popup card, loaded from a bundled JSON file, as a preview that can be
 * reloaded. The root holds a full-screen background, a content layer that receives the PopupView,
 * and a debug layer. Show binds F5 to reload the card and R to toggle an outline around it, then
 * loads the card once. Loading runs in the screen's coroutine scope and publishes the view through
 * dynamicView, which render reads on each frame to draw the outline.
 */
package unnamed

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.Input.Keys
import com.badlogic.gdx.graphics.Color
import com.google.gson.Gson
import com.garvirel.influence.InfluenceGame
import com.garvirel.influence.backend.response.stats.DynamicViewModel
import kotlinx.coroutines.launch

class DynamicContentPreviewScreen(game: InfluenceGame) : BaseInfluenceScreen(game) {
    private lateinit var content: TransitionGroup
    private lateinit var debugOverlay: TransitionGroup
    private var borderRenderer: BorderRenderer? = null
    private var dynamicView: PopupView? = null
    private var debugVisible = false

    override fun createRootGroup(): TransitionGroup {
        return TransitionGroup().also { root ->
            root.addChild(ColoredActor(Color.BLACK, 0f, 0f, 0f, 0f).apply {
                // The actor is created with zero size and then stretched to the screen bounds; its
                // black color is replaced by the palette divider color.
                ActorUtils.applyBounds(this, with(LayoutHelper) { this@DynamicContentPreviewScreen.bounds() })
                color = Palette.dividerColor
            })
            content = TransitionGroup().also(root::addChild)
            debugOverlay = TransitionGroup().also(root::addChild)
        }
    }

    override fun render(delta: Float) {
        super.render(delta)
        // The border renderer is built lazily on the first frame and reused after that, drawing
        // through the stage's batch.
        if (borderRenderer == null) {
            borderRenderer = BorderRenderer(stage.batch, RendererFactory.create())
        }
        val view = dynamicView
        if (debugVisible && view != null) {
            // Drawn after super.render so the outline lands on top of the stage, with its own
            // begin and end around the batch use.
            stage.batch.begin()
            borderRenderer?.draw(view.x, view.y, view.width, view.height, Palette.highlightColor, 2f)
            stage.batch.end()
        }
    }

    override fun show() {
        super.show()
        Gdx.input.inputProcessor = KeyBinder(stage)
            .bind(Keys.F5) { reloadDynamicContent() }
            .bind(Keys.R) { debugVisible = !debugVisible }
        reloadDynamicContent()
    }

    override fun getDefaultTransition() = Screen.RulesScreen

    private fun reloadDynamicContent() {
        content.clearChildren()
        debugOverlay.clearChildren()
        // Clearing dynamicView stops render from outlining the old card while the new one loads.
        dynamicView = null

        scope.launch {
            // A failure in reading, parsing, image loading or layout is logged, and the content
            // layer stays empty.
            runCatching {
                val model = Gson().fromJson(
                    Gdx.files.internal("dynamic/duels_premium_card.json").readString(),
                    DynamicViewModel::class.java,
                )
                ImageLoader.loadImages(model)

                val view = PopupView(model).apply {
                    // An explicit model position wins; otherwise the card is centered, with a
                    // missing size counted as 0.
                    x = model.x ?: LayoutHelper.centerX(this@DynamicContentPreviewScreen, model.width.floatOrZero())
                    y = model.y ?: LayoutHelper.centerY(this@DynamicContentPreviewScreen, model.height.floatOrZero())
                }
                content.addChild(view)
                dynamicView = view
            }.onFailure { error ->
                logError("Failed to load dynamic content:", throwable = error)
            }
        }
    }
}
