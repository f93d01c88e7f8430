/*
 * Provides a base screen that builds a shared backdrop, fades actors in and out, and routes back
 * presses through popups and navigation. load() first resolves the screen atlas through
 * getScreenAtlas, then builds the root group through createRootGroup, adds it to the stage and
 * installs a back-key handler that calls onBackPressed. The default root gets a background image,
 * a bottom highlight and a line, in that order. The lateinit fields atlas and rootGroup exist only
 * after load(), so root, fadeOut and the layout helpers that read them need load() to have run. A
 * back press hands off to the popup if there is one, otherwise to getDefaultTransition.
 */
package unnamed

import aurelienribon.tweenengine.BaseTween
import aurelienribon.tweenengine.Tween
import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.badlogic.gdx.scenes.scene2d.Actor
import com.badlogic.gdx.scenes.scene2d.Touchable
import com.badlogic.gdx.utils.Scaling
import com.garvirel.framework.screen.PopupHost
import com.garvirel.framework.util.FontFactory
import com.garvirel.influence.InfluenceGame
import unnamed.TextureManager as InfluenceResources
import com.badlogic.gdx.graphics.g2d.TextureAtlas

abstract class InfluenceScreen(
    game: InfluenceGame,
    maxScreenWidth: Float = Dimensions.width
) : BaseScreen<InfluenceGame>(game, maxScreenWidth), PopupHost {

    /**
     * Set in load(); reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var atlas: TextureAtlas
    /**
     * Resolved at construction; the !! throws NullPointerException if no "general" atlas is found.
     */
    val generalAtlas: TextureAtlas = game.resources.findPrimitive("general")!!
    val resources: InfluenceResources
        get() = game.resources
    lateinit var rootGroup: TransitionGroup
    val root: TransitionGroup
        get() = rootGroup
    /**
     * Assigned only by addBackgroundImage, so an overridden createRootGroup that skips
     * background() leaves this uninitialized.
     */
    lateinit var background: Actor

    /**
     * Lazy, so the FontFactory is created on the first getFontFactory call and then reused.
     */
    private val popupFonts by lazy { FontFactory(game) }

    /**
     * The atlases and fonts of the older screens' popups shown here (Popup).
     */
    override fun getAtlas(name: String): TextureAtlas = game.resources.findPrimitive(name)!!

    override fun getFontFactory() = popupFonts

    /**
     * Target of a back press when no popup is showing; an override returning null makes such a
     * press only play the click.
     */
    open fun getDefaultTransition(): Screen? {
        return Screen.RulesScreen
    }

    override fun load() {
        super.load()
        // The atlas is set before createRootGroup so that overrides of createRootGroup can already
        // read it.
        atlas = getScreenAtlas()
        rootGroup = createRootGroup()
        stage.addActor(rootGroup)
        stage.addListener(BackKeyHandler { onBackPressed() })
    }

    override fun createHideTween(actor: Actor): BaseTween<*> {
        // Fades alpha to 0 over Durations.fade scaled by Durations.MULTIPLIER.
        return Tween.to(actor, 5, Durations.fade * Durations.MULTIPLIER).target(0f)
    }

    override fun createShowTween(actor: Actor): BaseTween<*> {
        // Alpha is forced to 0 first, so the fade always starts from fully transparent even if the
        // actor was visible.
        actor.color.a = 0f
        return Tween.to(actor, 5, Durations.fade * Durations.MULTIPLIER).target(1f)
    }

    override fun assets(): InfluenceResources {
        // Throws ClassCastException if the base screen's assets are of another type.
        return super.assets() as InfluenceResources
    }

    open fun onBackPressed() {
        game.sounds().playClick()
        if (hasPopup()) {
            val p = popup
            // A popup implementing OnBackListener handles the press itself and is not hidden here.
            if (p is OnBackListener) {
                p.onBack()
            } else {
                hidePopup()
            }
        } else {
            val screen = getDefaultTransition()
            screen?.let { game.navigator.showScreen(it) }
        }
    }

    /**
     * Only a PauseMenuPopup is dismissed; any other popup stays open.
     */
    open fun dismissIfPopup() {
        if (popup is PauseMenuPopup) {
            hidePopup()
        }
    }

    open fun getScreenAtlas(): TextureAtlas {
        return generalAtlas
    }

    open fun createRootGroup(): TransitionGroup {
        val group = TransitionGroup()
        group.background()
        return group
    }

    open fun onHide() {

    }

    /**
     * Children are added image first, so the highlight and line are drawn over the background
     * image.
     */
    fun TransitionGroup.background(region: TextureRegion = generalAtlas.region("background")) {
        addBackgroundImage(region)
        addBottomHighlight()
        addLine()
    }

    open fun TransitionGroup.addBackgroundImage(textureRegion: TextureRegion) {
        val image = RegionImage()
        // The region is scaled with Scaling.fillY, and then the image bounds are set to the
        // screen's left edge, bottom, height and width.
        image.setRegionScaled(textureRegion, Scaling.fillY)
        with(LayoutHelper) {
            image.setX(this@InfluenceScreen.leftOf(0f))
            image.setY(this@InfluenceScreen.bottomOffset(0f, true))
            image.setHeight(this@InfluenceScreen.heightOf())
            image.setWidth(this@InfluenceScreen.widthOf())
        }
        addActor(image)
        this@InfluenceScreen.background = image
    }

    open fun TransitionGroup.addBottomHighlight() {
        val higlight = RegionImage()
        higlight.setRegion(generalAtlas.region("bottomHiglight"))
        higlight.setX(0f)
        higlight.setY(with(LayoutHelper) { this@InfluenceScreen.bottomOffset(0f, true) })
        addActor(higlight)
    }

    open fun TransitionGroup.addLine() {
        val line = RegionImage()
        line.setRegion(generalAtlas.region("line"))
        line.setX(0f)
        line.setY(with(LayoutHelper) { this@InfluenceScreen.topOffset(-11f) })
        addActor(line)
    }

    /**
     * Same as background() with the general atlas's "background" region.
     */
    fun TransitionGroup.setupCommonBackground() = background()

    /*
     * Builders of a screen's root: x and the offsets from the top are in the screen's world.
     */
    fun TransitionGroup.addParticles(topOffset: Int, name: String) {
        // The emitter is centred horizontally, so a screen width of 480 puts it at x = 240, with y
        // measured down from the top.
        addActor(ParticleActor(name, LayoutHelper.widthOf(this@InfluenceScreen) / 2f, LayoutHelper.topOffset(this@InfluenceScreen, topOffset.toFloat())))
    }

    fun TransitionGroup.addGlobalTransitionActorRegion(atlas: ResourceRegistry, xOffset: Int, topOffset: Int, name: String): RegionImage =
        RegionImage(atlas.findRegionCompatible(name)).also {
            it.setPosition(xOffset.toFloat(), LayoutHelper.topOffset(this@InfluenceScreen, topOffset.toFloat()))
            addActor(it)
        }

    /*
     * A button and an image of the screen's body, laid out from the bottom of the screen's area up
     * (yFromTop counts the lines of the body from there).
     */
    fun TransitionGroup.addButtonFromAtlas(atlas: ResourceRegistry, regionName: String, x: Int, yFromTop: Int, action: () -> Unit): RegionImage =
        addInfoImageFromAtlas(atlas, regionName, x, yFromTop, Touchable.enabled).onClick { action() }.addPressEffect()

    fun TransitionGroup.addInfoImageFromAtlas(atlas: ResourceRegistry, regionName: String, x: Int, yFromTop: Int, interaction: Touchable): RegionImage =
        RegionImage(atlas.findRegionCompatible(regionName)).also {
            // Unlike addGlobalTransitionActorRegion, y here is measured with bottomOffset.
            it.setPosition(x.toFloat(), LayoutHelper.bottomOffset(this@InfluenceScreen, yFromTop.toFloat()))
            it.touchable = interaction
            addActor(it)
        }

    fun showPanel(panel: Actor) = showPopup(panel)

    val assetManager: ResourceRegistry
        get() = assets

    override fun setBlockerOpaque(opaque: Boolean) {
        super.setBlockerOpaque(opaque)
        // After the base call, the blocker, if there is one, is resized to this screen's bounds.
        blocker?.let { ActorUtils.applyBounds(it, with(LayoutHelper) { this@InfluenceScreen.bounds() }) }
    }

    fun showOverlay() {
        // The callback removes the overlay from the stage root, so each call adds a fresh actor
        // that cleans itself up.
        val overlay = PopupAction { stage.root.removeActor(it) }
        stage.addActor(overlay)
        overlay.show()
    }

    fun clearOverlay() {
        // This overlay removes itself from the stage after hiding.
        val overlay = PopupAction { stage.root.removeActor(it) }
        stage.addActor(overlay)
        overlay.hide()
    }

    val parentScreen: InfluenceScreen
        /**
         * Renaming the JVM getter avoids a signature clash with getParentScreen().
         */
        @JvmName("parentScreenOf") get() = getParentScreen()

    open fun getParentScreen(): InfluenceScreen {
        // The cast throws ClassCastException if the base screen is not an InfluenceScreen.
        return super.asBaseScreen() as InfluenceScreen
    }

    open fun openPauseMenu() {
        showPopup(PauseMenuPopup())
    }

    fun fadeOut() {
        // Reads rootGroup, so it throws if load() has not run yet.
        start(Tween.to(rootGroup, 5, Durations.fade * Durations.MULTIPLIER).target(0f))
    }
}

/**
 * Both aliases refer to InfluenceScreen itself, not to subclasses.
 */
typealias BaseInfluenceScreen = InfluenceScreen

typealias TransitionScreen = InfluenceScreen
