/*
 * Lays out the leaderboard's tab strip with a countdown label and a hint label. loadTabs must run
 * first, because it creates the timer and hint that Tab.showHint later moves or replaces; it then
 * builds one Tab per entry and selects one of them. showHint clears every tab's flag before
 * setting its own. onUpdate decrements nextUpdate once per second of frame time.
 */
package unnamed

import com.badlogic.gdx.graphics.g2d.TextureRegion
import com.garvirel.influence.backend.response.stats.GetRatingsInfoResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class TabsView(private val ratingScreen: RatingScreen): ContainerWidget() {

    private lateinit var hint: TextLabel
    private lateinit var timer: TimerLabel

    private val tabs = mutableListOf<Tab>()
    /**
     * Seeded from params.nextUpdate and -1 until loadTabs runs; it stops decreasing once below
     * zero.
     */
    private var nextUpdate = -1L
    /**
     * Seconds left in the current tick, reset to 1 on each decrement.
     */
    private var timeLeft = 1f

    init {
        setBounds(0f, 0f, LayoutHelper.screenWidth(ratingScreen), HEIGHT)
    }

    inner class Tab(private val tabInfo: GetRatingsInfoResponse.TabInfo, positionX: Float, tabWidth: Float): ContainerWidget() {

        private var activeImage: TextureRegion? = null
        private var inactiveImage: TextureRegion? = null
        /**
         * Swaps the icon to the active or inactive image; until the images load, both are null and
         * the loading placeholder stays.
         */
        var selected: Boolean = false
            set(value) {
                if (value) activeImage?.let { icon.region = it }
                else inactiveImage?.let { icon.region = it }
                field = value
            }

        private val icon: RegionImage

        init {
            setBounds(positionX, 0f, tabWidth, HEIGHT)
            icon = RegionImage().apply {
                region = atlas().lookup("ratingScreen/tab_loading")
                x = 0f
                y = 85f - region.regionHeight / 2
            }
            addActor(icon)

            onClick { if (!selected) showHint() }
            loadImages()
        }

        /**
         * Loads both images in the screen's coroutine scope; on failure the error is logged and
         * the icon keeps its current region.
         */
        fun loadImages(): Job = screen.scope.launch {
            try {
                activeImage = loadImage(tabInfo.logo.active)
                inactiveImage = loadImage(tabInfo.logo.inactive)
                // re-apply the current state so the loaded image is shown
                selected = selected
            } catch(e: Throwable) {
                game.logger.error("Error loading images for tab $tabInfo", e)
            }
        }

        /**
         * Replaces the hint with this tab's localized text and hides the old label without
         * removing it, then deselects every tab before selecting this one.
         */
        fun showHint() {
            timer.x = width
            hint.isVisible = false
            hint = TextLabel().apply {
                text = tabInfo.textHint.localize()
                font = TextStyle.caption()
                targetWidth = LayoutHelper.screenWidth(screen)
                wrap = true
                x = LayoutHelper.leftOf(screen, 0f) - timer.width - this@Tab.height / 2
                y = 195f
            }
            addActor(hint)
            ratingScreen.setTabInfo(tabInfo)
            deselectTabs()
            selected = true
        }
    }

    fun loadTabs(params: GetRatingsInfoResponse.GetRatingsInfoParams, info: GetRatingsInfoResponse.TabInfo?) {
        timer = TimerLabel().apply {
            setTimeLeft(params.nextUpdate * 1000)
            color = ColorPalette2.textColor()
            y = 160f
            addActor(this)
        }
        hint = TextLabel().apply { text = ""; font = TextStyle.caption(); targetWidth = LayoutHelper.screenWidth(screen); wrap = true; addActor(this) }

        val containTabs = Container()
        var selectedTab: Tab? = null
        // Centres the strip: with a width of 720 and 3 tabs, (720 - 300) / 2 = 210, so the tabs
        // start at 210, 310 and 410.
        val offsetY = (LayoutHelper.widthOf(ratingScreen) - params.tabs.size * TAB_WIDTH) / 2
        for ((i, tabInfo) in params.tabs.withIndex()) {
            val tab = Tab(tabInfo, i * TAB_WIDTH + offsetY, TAB_WIDTH)
            tabs.add(tab)
            if (tabInfo == info) {
                selectedTab = tab
            }
            containTabs.addActor(tab)
        }
        // Falls back to the first tab when info matches none; with no tabs, nothing is selected.
        selectedTab = selectedTab ?: tabs.firstOrNull()
        selectedTab?.showHint()
        addActor(containTabs)

        nextUpdate = params.nextUpdate
    }

    fun deselectTabs() {
        tabs.forEach { it.selected = false }
    }

    override fun onUpdate(delta: Float) {
        super.onUpdate(delta)
        // With frames of 0.4 the values run 1, 0.6, 0.2, -0.2; the next frame resets to 1,
        // decrements nextUpdate and leaves 0.6.
        if (timeLeft < 0) {
            if (nextUpdate >= 0) {
                timeLeft = 1f
                nextUpdate--
            }
        }
        timeLeft -= delta
    }

    companion object {
        const val HEIGHT = 120f
        const val TAB_WIDTH = 100f
    }
}

/**
 * The name the leaderboard gives its tab strip.
 */
typealias RatingTabsView = TabsView
